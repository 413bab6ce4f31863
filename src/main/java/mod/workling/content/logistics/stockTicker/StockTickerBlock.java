package mod.workling.content.logistics.stockTicker;

import mod.workling.AllBlockEntityTypes;
import mod.workling.content.logistics.WoodTintedBlock;
import mod.workling.foundation.block.IBE;

import net.minecraft.world.level.block.entity.BlockEntityType;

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
}
