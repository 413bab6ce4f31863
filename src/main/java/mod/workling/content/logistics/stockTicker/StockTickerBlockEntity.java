package mod.workling.content.logistics.stockTicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mod.workling.content.logistics.packagePort.frogport.FrogportBlockEntity;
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

	/** The seats and Frogports linked to this ticker. */
	private final Set<BlockPos> keeperLinks = new HashSet<>();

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
			requests.add(new Request(type, order, addressFor(keeperSpot)));
	}

	/** The keeper spot's fixed address where it has one, else the address last typed there, or an empty one. */
	public String addressFor(@Nullable BlockPos keeperSpot) {
		String fixed = fixedAddress(keeperSpot);
		return fixed != null ? fixed : addresses.getOrDefault(keeperSpot, "");
	}

	/** The name of a named Frogport at the keeper spot, which its orders always go to; null elsewhere. */
	@Nullable
	public String fixedAddress(@Nullable BlockPos keeperSpot) {
		return keeperSpot != null && level != null && level.getBlockEntity(keeperSpot) instanceof FrogportBlockEntity port
			? port.adminName() : null;
	}

	/** Links a keeper spot, which starts without an address. */
	public void addKeeperLink(BlockPos keeperSpot) {
		keeperLinks.add(keeperSpot.immutable());
		addresses.remove(keeperSpot);
	}

	/** The keeper spot went: its link and its address with it. */
	public void forgetKeeper(BlockPos keeperSpot) {
		keeperLinks.remove(keeperSpot);
		addresses.remove(keeperSpot);
	}

	/** Every so often: keeper spots whose seat or Frogport is gone are forgotten. */
	public void lazyTick() {
		for (BlockPos spot : List.copyOf(keeperLinks))
			if (!StockKeeperLinks.isKeeper(level, spot))
				forgetKeeper(spot);
	}
}
