/*
 * Wraps a list of stacks as an order. A codec for saved data and a stream codec for the network
 * are both built around that one list.
 */
package mod.workling.content.logistics.stockTicker;

import java.util.List;

import com.mojang.serialization.Codec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

/**
 * An order made at a {@link StockTickerBlockEntity Stock Ticker}: the stacks asked for, each with its count.
 */
public record PackageOrderWithCrafts(List<ItemStack> stacks) {

	/** Saved as the list of its stacks. */
	public static final Codec<PackageOrderWithCrafts> CODEC =
		ItemStack.OPTIONAL_CODEC.listOf().xmap(PackageOrderWithCrafts::new, PackageOrderWithCrafts::stacks);

	/**
	 * Sent as its stacks in order, using the game's list stream codec for item stacks.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, PackageOrderWithCrafts> STREAM_CODEC =
		StreamCodec.composite(ItemStack.LIST_STREAM_CODEC, PackageOrderWithCrafts::stacks, PackageOrderWithCrafts::new);

	/** An order that asks for nothing. */
	public static PackageOrderWithCrafts empty() {
		return new PackageOrderWithCrafts(List.of());
	}

	/** Nothing is asked for. */
	public boolean isEmpty() {
		// True for no stacks at all or for only empty stacks; a list of three empty stacks, for
		// example, counts as empty.
		return stacks.stream().allMatch(ItemStack::isEmpty);
	}
}
