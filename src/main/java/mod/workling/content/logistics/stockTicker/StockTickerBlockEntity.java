/*
 * Holds the orders placed at a ticker and the address last typed at each linked keeper spot, and
 * saves both. requestFrom records the typed address first, then builds the order's address through
 * addressFor, so a named Frogport's fixed name wins over what was typed. Keeper spots are added by
 * addKeeperLink and dropped by forgetKeeper. lazyTick calls forgetKeeper for every spot that
 * StockKeeperLinks no longer reports as a keeper, and dropping a spot also drops its address.
 */
package mod.workling.content.logistics.stockTicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import mod.workling.content.logistics.packagePort.frogport.FrogportBlockEntity;
import mod.workling.content.logistics.packagerLink.LogisticallyLinkedBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

/**
 * A Stock Ticker: the place players order from its logistics network. It keeps the orders placed here for the
 * network to fill, and the address last typed at each keeper spot.
 */
public class StockTickerBlockEntity extends BlockEntity {

	/** An order placed here, with who asked for it and where it goes. */
	public record Request(LogisticallyLinkedBehaviour.RequestType type, PackageOrderWithCrafts order, String address) {
		/**
		 * Type is stored by its enum constant name and read back with valueOf, so the saved text
		 * must match a constant's name exactly.
		 */
		static final Codec<Request> CODEC = RecordCodecBuilder.create(i -> i.group(
			Codec.STRING.xmap(LogisticallyLinkedBehaviour.RequestType::valueOf, Enum::name).fieldOf("Type").forGetter(Request::type),
			PackageOrderWithCrafts.CODEC.fieldOf("Order").forGetter(Request::order),
			Codec.STRING.fieldOf("Address").forGetter(Request::address)
		).apply(i, Request::new));
	}

	/** An address as saved: the keeper spot it was typed at, none for the ticker's own. */
	private record Address(Optional<BlockPos> spot, String address) {
		/**
		 * Spot is optional because the map's null key stands for the ticker itself; a missing Spot
		 * reads back as that null key.
		 */
		static final Codec<Address> CODEC = RecordCodecBuilder.create(i -> i.group(
			BlockPos.CODEC.optionalFieldOf("Spot").forGetter(Address::spot),
			Codec.STRING.fieldOf("Address").forGetter(Address::address)
		).apply(i, Address::new));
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
		// The address is recorded even for an empty order, and before addressFor runs, so the
		// order below picks it up unless the spot has a fixed address.
		addresses.put(keeperSpot, address);
		if (!order.isEmpty())
			requests.add(new Request(type, order, addressFor(keeperSpot)));
		setChanged();
	}

	/** The keeper spot's fixed address where it has one, else the address last typed there, or an empty one. */
	public String addressFor(@Nullable BlockPos keeperSpot) {
		String fixed = fixedAddress(keeperSpot);
		// Example: a spot with no Frogport and nothing typed gives the empty string, while a named
		// Frogport's name overrides anything typed there.
		return fixed != null ? fixed : addresses.getOrDefault(keeperSpot, "");
	}

	/** The name of a named Frogport at the keeper spot, which its orders always go to; null elsewhere. */
	@Nullable
	public String fixedAddress(@Nullable BlockPos keeperSpot) {
		// Gives null for the ticker's own spot, before the level is set, or where the block entity
		// at the spot is not a Frogport.
		return keeperSpot != null && level != null && level.getBlockEntity(keeperSpot) instanceof FrogportBlockEntity port
			? port.adminName() : null;
	}

	/** Links a keeper spot, which starts without an address. */
	public void addKeeperLink(BlockPos keeperSpot) {
		// immutable() stops a mutable position passed in from changing the stored key later.
		keeperLinks.add(keeperSpot.immutable());
		// Any address left from an earlier link at the same spot is cleared, so the new keeper
		// starts blank.
		addresses.remove(keeperSpot);
		setChanged();
	}

	/** The keeper spot went: its link and its address with it. */
	public void forgetKeeper(BlockPos keeperSpot) {
		keeperLinks.remove(keeperSpot);
		addresses.remove(keeperSpot);
		setChanged();
	}

	/** Every so often: keeper spots whose seat or Frogport is gone are forgotten. */
	public void lazyTick() {
		// Iterates over a copy because forgetKeeper removes from keeperLinks during the loop,
		// which the HashSet iterator would reject with ConcurrentModificationException.
		for (BlockPos spot : List.copyOf(keeperLinks))
			if (!StockKeeperLinks.isKeeper(level, spot))
				forgetKeeper(spot);
	}

	/** The orders and the typed addresses are saved with the ticker. */
	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		output.store("Requests", Request.CODEC.listOf(), requests);
		// Map entries become Address records because the null key cannot be written as a field;
		// Optional.ofNullable turns it into an absent Spot.
		output.store("Addresses", Address.CODEC.listOf(), addresses.entrySet().stream()
			.map(e -> new Address(Optional.ofNullable(e.getKey()), e.getValue())).toList());
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		// Both collections are cleared before reading, so a reload replaces their contents rather
		// than appending, and a missing list reads as empty.
		requests.clear();
		requests.addAll(input.read("Requests", Request.CODEC.listOf()).orElse(List.of()));
		addresses.clear();
		for (Address address : input.read("Addresses", Address.CODEC.listOf()).orElse(List.of()))
			addresses.put(address.spot().orElse(null), address.address());
	}
}
