/*
 * Makes the redstone requester a wood-tinted block whose item stack can carry a Program, an order
 * plus an address, in a data component. programRequester writes that component onto the requester
 * stack in the player's main hand.
 */
package mod.workling.content.logistics.redstoneRequester;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import mod.workling.AllDataComponents;
import mod.workling.content.logistics.WoodTintedBlock;
import mod.workling.content.logistics.stockTicker.PackageOrderWithCrafts;
import mod.workling.content.logistics.stockTicker.StockTickerBlockEntity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;

/**
 * A Redstone Requester, tinted in a wood: it carries an order and the address it goes to, programmed at a stock ticker.
 */
public class RedstoneRequesterBlock extends WoodTintedBlock {

	/** The order and address a requester is programmed with, saved with its stack. */
	public record Program(PackageOrderWithCrafts order, String address) {
		/**
		 * Both fields are required in saved data: the order as a list of stacks and the address as
		 * a string. Data missing either one fails to decode.
		 */
		public static final Codec<Program> CODEC = RecordCodecBuilder.create(i -> i.group(
			PackageOrderWithCrafts.CODEC.fieldOf("order").forGetter(Program::order),
			Codec.STRING.fieldOf("address").forGetter(Program::address)
		).apply(i, Program::new));
	}

	public RedstoneRequesterBlock(Properties properties) {
		super(properties);
	}

	/**
	 * Programs the requester the player holds in the main hand with the order and address made at the ticker.
	 * Without a requester in hand nothing is programmed.
	 */
	public static void programRequester(ServerPlayer player, StockTickerBlockEntity be, PackageOrderWithCrafts order,
		String address) {
		// Only the main hand is looked at; a requester held in the off hand is left alone.
		ItemStack stack = player.getItemInHand(InteractionHand.MAIN_HAND);
		// The test goes through the held item's block, so any block item that places a
		// RedstoneRequesterBlock or a subclass counts. The new program replaces any earlier one on
		// the stack.
		if (stack.getItem() instanceof BlockItem item && item.getBlock() instanceof RedstoneRequesterBlock)
			stack.set(AllDataComponents.REQUESTER_PROGRAM, new Program(order, address));
	}
}
