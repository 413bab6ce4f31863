package mod.workling.content.logistics.stockTicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mod.workling.content.logistics.packagerLink.LogisticallyLinkedBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * A Stock Ticker: the place players order from its logistics network. It keeps the orders placed here for the
 * network to fill, and the address last typed at each keeper spot.
 */
public class StockTickerBlockEntity extends BlockEntity {

	/** An order placed here, with who asked for it and where it goes. */
	public record Request(LogisticallyLinkedBehaviour.RequestType type, PackageOrderWithCrafts order, String address) {
	}

	/** The orders placed here, oldest first. */
	public final List<Request> requests = new ArrayList<>();

	/** The address last typed per keeper spot; the null key is the ticker's own. */
	private final Map<BlockPos, String> addresses = new HashMap<>();

	public StockTickerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	/**
	 * Places the order, addressed to {@code address}, and remembers the address for the keeper spot it was typed
	 * at. An empty order only leaves the address.
	 *
	 * @param keeperSpot where the order was made, or null at the ticker itself
	 */
	public void requestFrom(@Nullable BlockPos keeperSpot, LogisticallyLinkedBehaviour.RequestType type,
		PackageOrderWithCrafts order, String address) {
		addresses.put(keeperSpot, address);
		if (!order.isEmpty())
			requests.add(new Request(type, order, address));
	}

	/** The address last typed at the keeper spot, or an empty one. */
	public String addressFor(@Nullable BlockPos keeperSpot) {
		return addresses.getOrDefault(keeperSpot, "");
	}
}
