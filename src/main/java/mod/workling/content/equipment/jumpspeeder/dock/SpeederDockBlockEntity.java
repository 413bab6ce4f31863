/*
 * Keeps the dock's shared crafting grid and a one-slot fluid container on the master block.
 * input() packs the grid into a 5x3 CraftingInput, and recipe() and result() use it to find and
 * assemble a dock recipe, but only on the server. consume() then takes one item from each used
 * slot after the menu's result slot is taken. Each grid change bumps version, which the menu
 * compares to decide when to rebuild its preview. Saving and loading copy the grid through a
 * 15-entry list, and removal drops the grid's contents.
 */
package mod.workling.content.equipment.jumpspeeder.dock;

import java.util.ArrayList;
import java.util.List;

import mod.workling.AllRecipeTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

/**
 * The dock's data lives on the master block so the whole multiblock shares one
 * 5x3 crafting grid; the grid contents drop when the master is removed.
 */
public class SpeederDockBlockEntity extends BlockEntity implements MenuProvider {

	/**
	 * GRID must equal GRID_W * GRID_H (5 * 3 = 15), because input() and the menu's slot loop both
	 * walk index col + row * GRID_W up to GRID.
	 */
	public static final int GRID_W = 5, GRID_H = 3, GRID = 15;

	/** Bumps on every grid change so the menu knows to re-preview the output. */
	public int version;

	public final SimpleContainer grid = new SimpleContainer(GRID) {
		@Override
		public void setChanged() {
			super.setChanged();
			// version only needs to differ from the menu's last seen value, so an int overflow
			// that wraps still counts as a change.
			version++;
			// Forwards to the block entity so its own change tracking also marks the grid edit.
			SpeederDockBlockEntity.this.setChanged();
		}
	};

	/** Fluid slot; the menu lets nothing be placed into it. */
	public final SimpleContainer fluid = new SimpleContainer(1);

	public SpeederDockBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	public CraftingInput input() {
		List<net.minecraft.world.item.ItemStack> stacks = new ArrayList<>(GRID);
		for (int i = 0; i < GRID; i++)
			stacks.add(grid.getItem(i));
		// Slot i is column i % 5, row i / 5, so slot 7 is row 1, column 2. This matches the menu's
		// col + row * GRID_W layout.
		return CraftingInput.of(GRID_W, GRID_H, stacks);
	}

	public java.util.Optional<RecipeHolder<SpeederDockRecipe>> recipe() {
		// With no level, or on the client, there is no lookup and the result is empty, so result()
		// returns EMPTY there.
		return level instanceof ServerLevel sl
				? sl.recipeAccess().getRecipeFor(AllRecipeTypes.SPEEDER_DOCK.getType(), input(), sl)
				: java.util.Optional.empty();
	}

	public net.minecraft.world.item.ItemStack result() {
		return recipe().map(r -> r.value().assemble(input())).orElse(net.minecraft.world.item.ItemStack.EMPTY);
	}

	/**
	 * Consume one of each used ingredient, honoring crafting remainders. A
	 * remainder goes back into its slot if that emptied, else to the player's
	 * inventory, else it is dropped above the dock.
	 */
	public void consume(@Nullable Player player) {
		for (int i = 0; i < GRID; i++) {
			net.minecraft.world.item.ItemStack stack = grid.getItem(i);
			if (stack.isEmpty())
				continue;

			// The remainder is read before removeItem, while the stack still holds the item that
			// is being used up.
			net.minecraft.world.item.ItemStackTemplate remainder = stack.getCraftingRemainder();
			grid.removeItem(i, 1);
			if (remainder != null) {
				net.minecraft.world.item.ItemStack leftover = remainder.create();
				// A slot that held exactly one item is now empty, so its remainder goes back into
				// that slot. With four items, three stay, and the remainder goes to the player
				// instead, or is dropped one block above the dock's centre when there is no player
				// or no room.
				if (grid.getItem(i).isEmpty())
					grid.setItem(i, leftover);
				else if (player == null || !player.getInventory().add(leftover))
					net.minecraft.world.Containers.dropItemStack(level,
							worldPosition.getX() + .5, worldPosition.getY() + 1, worldPosition.getZ() + .5, leftover);
			}
		}
	}

	@Override
	public net.minecraft.world.inventory.AbstractContainerMenu createMenu(int id, net.minecraft.world.entity.player.Inventory inv, Player player) {
		return new SpeederDockMenu(id, inv, this);
	}

	@Override
	public net.minecraft.network.chat.Component getDisplayName() {
		return net.minecraft.network.chat.Component.translatable("block.workling.speeder_dock");
	}

	public boolean stillValid(Player player) {
		// 64 is 8 squared, so the player must be within 8 blocks of the block's centre, and this
		// must still be the block entity at its position.
		return level != null && level.getBlockEntity(worldPosition) == this
				&& player.distanceToSqr(worldPosition.getX() + .5, worldPosition.getY() + .5, worldPosition.getZ() + .5) < 64;
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		NonNullList<net.minecraft.world.item.ItemStack> items = NonNullList.withSize(GRID, net.minecraft.world.item.ItemStack.EMPTY);
		for (int i = 0; i < GRID; i++)
			items.set(i, grid.getItem(i));
		ContainerHelper.saveAllItems(output, items);
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		NonNullList<net.minecraft.world.item.ItemStack> items = NonNullList.withSize(GRID, net.minecraft.world.item.ItemStack.EMPTY);
		// Entries missing from the saved data stay EMPTY in the list. Each grid slot is then
		// overwritten, so nothing from before the load remains.
		ContainerHelper.loadAllItems(input, items);
		for (int i = 0; i < GRID; i++)
			grid.setItem(i, items.get(i));
	}

	@Override
	public void preRemoveSideEffects(BlockPos pos, net.minecraft.world.level.block.state.BlockState state) {
		super.preRemoveSideEffects(pos, state);
		// Only the grid is spilled here, at the block's position, before the block entity goes
		// away.
		if (level != null)
			net.minecraft.world.Containers.dropContents(level, pos, grid);
	}
}
