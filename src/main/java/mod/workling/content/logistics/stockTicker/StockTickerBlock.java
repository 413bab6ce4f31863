/*
 * Defines the stock ticker as a wood-tinted block bound through IBE to StockTickerBlockEntity. It
 * also gives the block a ticker that calls lazyTick on the server only.
 */
package mod.workling.content.logistics.stockTicker;

import mod.workling.AllBlockEntityTypes;
import mod.workling.content.logistics.WoodTintedBlock;
import mod.workling.foundation.block.IBE;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Stock Ticker block, tinted in a wood; its block entity takes the orders.
 */
public class StockTickerBlock extends WoodTintedBlock implements IBE<StockTickerBlockEntity> {

	public StockTickerBlock(Properties properties) {
		super(properties);
	}

	@Override
	public Class<StockTickerBlockEntity> getBlockEntityClass() {
		return StockTickerBlockEntity.class;
	}

	@Override
	public BlockEntityType<? extends StockTickerBlockEntity> getBlockEntityType() {
		return AllBlockEntityTypes.STOCK_TICKER.get();
	}

	/** A lazy tick once a second, on the server. */
	@Override
	@SuppressWarnings("unchecked")
	public <S extends BlockEntity> BlockEntityTicker<S> getTicker(Level level, BlockState state, BlockEntityType<S> type) {
		// Client levels get no ticker. The lambda is typed for StockTickerBlockEntity and then
		// cast, unchecked, to the type the game asks with.
		return level.isClientSide() ? null : (BlockEntityTicker<S>) (BlockEntityTicker<StockTickerBlockEntity>)
			(tickLevel, pos, tickState, ticker) -> {
				// Game time decides, not a counter of the ticker's own. At 20 ticks a second this
				// fires on ticks 0, 20, 40 and so on, the same ticks for every ticker whenever it
				// was placed.
				if (tickLevel.getGameTime() % 20 == 0)
					ticker.lazyTick();
			};
	}
}
