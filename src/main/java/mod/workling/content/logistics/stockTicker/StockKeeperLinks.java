/*
 * Checks keeper spots and links them to a stock ticker, returning a message key for each outcome.
 * The ticker records the spot, and a Frogport also records the ticker.
 */
package mod.workling.content.logistics.stockTicker;

import mod.workling.content.decoration.seat.SeatBlock;
import mod.workling.content.logistics.packagePort.frogport.FrogportBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * Links a stock keeper's spot, a seat or a Frogport, to a Stock Ticker.
 */
public class StockKeeperLinks {

	/** A seat or a Frogport stands there. */
	public static boolean isKeeper(Level level, BlockPos pos) {
		// A seat is known by its block, a Frogport by its block entity; a null level gives false.
		return level != null && (level.getBlockState(pos).getBlock() instanceof SeatBlock
			|| level.getBlockEntity(pos) instanceof FrogportBlockEntity);
	}

	/** Links the keeper spot to the ticker; returns the key of the message that tells how it went. */
	public static String link(Level level, BlockPos ticker, BlockPos keeper) {
		// Checked in order, ticker first and then keeper, so when both are missing the ticker is
		// the one reported.
		if (!(level.getBlockEntity(ticker) instanceof StockTickerBlockEntity be))
			return "stock_keeper.link_no_ticker";
		if (!isKeeper(level, keeper))
			return "stock_keeper.link_no_keeper";
		be.addKeeperLink(keeper);
		// Seats keep no back link; only a Frogport stores the ticker, as an immutable copy so that
		// a mutable position passed in cannot change it later.
		if (level.getBlockEntity(keeper) instanceof FrogportBlockEntity port)
			port.stockTicker = ticker.immutable();
		return "stock_keeper.link_done";
	}
}
