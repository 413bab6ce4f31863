/*
 * Stores the Frogport's link to a stock ticker and an optional admin name, and saves both with the
 * block. A name tag used on the block sets the name. When the block is removed, the ticker is told
 * to forget the spot, and the name, or else the ticker's address for the spot, drops as a named
 * name tag. StockKeeperLinks sets the ticker position; ticker() looks the ticker up again on each
 * use.
 */
package mod.workling.content.logistics.packagePort.frogport;

import mod.workling.content.logistics.stockTicker.StockTickerBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

/**
 * A Frogport: a keeper spot of the Stock Ticker it is linked to. A name given with a name tag is the address its
 * orders go to; when it goes, that name, or else the address last typed for it, drops as a name tag.
 */
public class FrogportBlockEntity extends BlockEntity {

	/** The Stock Ticker it is linked to, or null. */
	@Nullable
	public BlockPos stockTicker;
	/**
	 * setAdminName never stores an empty string; null means the port has no name.
	 */
	@Nullable
	private String adminName;

	public FrogportBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	@Nullable
	public String adminName() {
		return adminName;
	}

	/** Null or an empty name takes the name away. */
	public void setAdminName(@Nullable String name) {
		// For example, a name tag renamed to an empty string clears the name, and a later removal
		// then falls back to the ticker's address.
		adminName = name == null || name.isEmpty() ? null : name;
		setChanged();
	}

	/** A named name tag in the main hand names the port and is used up, unless the player is in creative. */
	public InteractionResult use(Player player) {
		ItemStack held = player.getItemInHand(InteractionHand.MAIN_HAND);
		Component name = held.get(DataComponents.CUSTOM_NAME);
		// Only a name tag that carries a custom name counts; an unnamed tag or any other item
		// passes.
		if (!held.is(Items.NAME_TAG) || name == null)
			return InteractionResult.PASS;
		// The displayed text of the custom name is stored, not the component itself.
		setAdminName(name.getString());
		if (!player.isCreative())
			held.shrink(1);
		return InteractionResult.SUCCESS;
	}

	@Nullable
	private StockTickerBlockEntity ticker() {
		// Null when unlinked, when there is no level yet, or when the linked position no longer
		// holds a stock ticker.
		return stockTicker != null && level != null && level.getBlockEntity(stockTicker) instanceof StockTickerBlockEntity be
			? be : null;
	}

	@Override
	public void preRemoveSideEffects(BlockPos pos, BlockState state) {
		super.preRemoveSideEffects(pos, state);
		StockTickerBlockEntity ticker = ticker();
		// The admin name wins; else the ticker's address for this spot; else the empty string,
		// which drops nothing. The name is read before forgetKeeper runs, so the address is asked
		// for while the spot is still linked.
		String name = adminName != null ? adminName : ticker != null ? ticker.addressFor(pos) : "";
		// The ticker forgets the spot on either side, before the side check below.
		if (ticker != null)
			ticker.forgetKeeper(pos);
		// Only the server drops the tag, so it drops once; a missing level or an empty name drops
		// nothing.
		if (level == null || level.isClientSide() || name.isEmpty())
			return;
		ItemStack tag = new ItemStack(Items.NAME_TAG);
		tag.set(DataComponents.CUSTOM_NAME, Component.literal(name));
		// Dropped at the removed block's position as an ordinary item entity.
		Block.popResource(level, pos, tag);
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		// Each key is written only when set; loadAdditional reads a missing key back as null.
		if (stockTicker != null)
			output.store("StockTicker", BlockPos.CODEC, stockTicker);
		if (adminName != null)
			output.tag().putString("AdminName", adminName);
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		// Both fields are replaced on load, so a key absent from the saved data clears what was
		// there.
		stockTicker = input.read("StockTicker", BlockPos.CODEC).orElse(null);
		adminName = input.tag().getString("AdminName").orElse(null);
	}
}
