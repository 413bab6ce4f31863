package mod.workling.content.equipment.jumpspeeder.dock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.Slot;

import org.jetbrains.annotations.Nullable;

/**
 * Crafting-table-styled GUI: 5x3 crafting grid, preview output slot, and the
 * fluid slot. The preview output is only written on the server, and taking
 * from it consumes the ingredients on the dock.
 */
public class SpeederDockMenu extends AbstractContainerMenu {

	public static final int CUT = 88, WIDTH = 198, INV_X = 18;
	public static final int GRID_X = 18, GRID_Y = 46;
	public static final int RESULT_X = 150, RESULT_Y = 55;
	public static final int FLUID_X = 150, FLUID_Y = 83;

	/**
	 * Slot order follows addSlot order: 0-14 grid, 15 result, 16 fluid, 17-43 main inventory,
	 * 44-52 hotbar. Reordering addSlot calls breaks these.
	 */
	public static final int RESULT_SLOT = 15, FLUID_SLOT = 16, PLAYER_FIRST = 17;

	@Nullable
	public final SpeederDockBlockEntity dock;
	/** The grid Container this menu's grid slots wrap. */
	private final Container grid;
	private final ResultContainer result = new ResultContainer();
	private final Player player;
	/**
	 * -1 can never match a fresh version, so the first broadcast always previews.
	 */
	private int seenVersion = -1;
	/** Forces a re-preview on the next broadcast, e.g. after a result take.
	 *  The dock's own `version` covers grid changes. */
	private boolean dirty = true;

	/** Server side: wraps the dock's own grid and fluid containers. */
	public SpeederDockMenu(int id, net.minecraft.world.entity.player.Inventory inv, SpeederDockBlockEntity dock) {
		// The server menu edits the dock's own containers, so changes reach the block entity
		// directly.
		this(mod.workling.AllMenuTypes.SPEEDER_DOCK.get(), id, inv, dock, dock.grid, dock.fluid);
	}

	/** Client side: resolves the dock from the position in the buffer and
	 *  mirrors the server's slots in local containers. */
	public SpeederDockMenu(net.minecraft.world.inventory.MenuType<?> type, int id, net.minecraft.world.entity.player.Inventory inv, @Nullable net.minecraft.network.RegistryFriendlyByteBuf buf) {
		// The client gets blank containers that slot sync fills from the server.
		this(type, id, inv, dockAt(inv, buf),
				new SimpleContainer(SpeederDockBlockEntity.GRID), new SimpleContainer(1));
	}

	@Nullable
	private static SpeederDockBlockEntity dockAt(net.minecraft.world.entity.player.Inventory inv, @Nullable net.minecraft.network.RegistryFriendlyByteBuf buf) {
		if (buf == null)
			return null;
		BlockPos pos = buf.readBlockPos();
		// If the position holds no dock on the client, dock is null and the menu stays open only
		// client-side.
		return inv.player.level().getBlockEntity(pos) instanceof SpeederDockBlockEntity d ? d : null;
	}

	private SpeederDockMenu(net.minecraft.world.inventory.MenuType<?> type, int id, net.minecraft.world.entity.player.Inventory inv, @Nullable SpeederDockBlockEntity dock, Container grid, Container fluid) {
		super(type, id);

		this.dock = dock;
		this.grid = grid;
		this.player = inv.player;

		for (int row = 0; row < SpeederDockBlockEntity.GRID_H; row++)
			for (int col = 0; col < SpeederDockBlockEntity.GRID_W; col++)
				addSlot(new Slot(grid, col + row * SpeederDockBlockEntity.GRID_W, GRID_X + col * 18, GRID_Y + row * 18));

		addSlot(new ResultSlot(result, RESULT_X, RESULT_Y));

		addSlot(new Slot(fluid, 0, FLUID_X, FLUID_Y) {
			@Override
			public boolean mayPlace(net.minecraft.world.item.ItemStack stack) {
				return false;
			}
			@Override
			public boolean isActive() {
				return true; // inert, but still drawn — it's an output
			}
		});

		// Player inventory
		for (int row = 0; row < 3; row++)
			for (int col = 0; col < 9; col++)
				addSlot(new Slot(inv, col + row * 9 + 9, INV_X + col * 18, 119 + row * 18));
		for (int col = 0; col < 9; col++)
			addSlot(new Slot(inv, col, INV_X + col * 18, 177));
	}

	@Override
	public void broadcastChanges() {
		if (dock != null && dock.version != seenVersion)
			dirty = true;
		// Only the server computes the preview. A grid change or a take triggers at most one
		// recipe lookup per broadcast.
		if (dirty && dock != null && !player.level().isClientSide()) {
			dirty = false;
			seenVersion = dock.version;
			result.setItem(0, dock.result());
		}
		super.broadcastChanges();
	}

	private class ResultSlot extends Slot {
		ResultSlot(Container container, int x, int y) {
			super(container, 0, x, y);
		}

		@Override
		public boolean mayPlace(net.minecraft.world.item.ItemStack stack) {
			return false;
		}

		@Override
		public void onTake(Player player, net.minecraft.world.item.ItemStack stack) {
			// Crafting stats and item hooks run before the ingredients are consumed.
			stack.onCraftedBy(player, stack.getCount());
			if (dock != null) {
				// consume edits the grid, which bumps version. dirty also forces a refresh when
				// the grid did not change.
				dock.consume(player);
				dirty = true;
			}
			super.onTake(player, stack);
		}
	}

	@Override
	public net.minecraft.world.item.ItemStack quickMoveStack(Player player, int index) {
		Slot slot = slots.get(index);
		if (!slot.hasItem())
			return net.minecraft.world.item.ItemStack.EMPTY;

		net.minecraft.world.item.ItemStack stack = slot.getItem();
		net.minecraft.world.item.ItemStack copy = stack.copy();

		if (index == RESULT_SLOT) {
			// Shift-click crafts once, only if the whole output fits the player inventory
			net.minecraft.world.item.ItemStack out = stack.copy();
			// Fills from the end of the inventory range first. The craft happens only where the
			// whole output fits, which is known before anything moves.
			if (fitsInPlayerInventory(out) && moveItemStackTo(out, PLAYER_FIRST, slots.size(), true) && out.isEmpty()) {
				slot.onTake(player, stack);
				// Refreshes the preview right away so a repeated shift-click sees the next result
				// without waiting for a broadcast.
				result.setItem(0, dock == null ? net.minecraft.world.item.ItemStack.EMPTY : dock.result());
				dirty = false;
				return copy;
			}
			return net.minecraft.world.item.ItemStack.EMPTY;
		}

		// Grid slots move into the player inventory.
		if (index < RESULT_SLOT) {
			if (!moveItemStackTo(stack, PLAYER_FIRST, slots.size(), true))
				return net.minecraft.world.item.ItemStack.EMPTY;
		} else {
			if (index < PLAYER_FIRST) // the fluid slot isn't shift-moved
				return net.minecraft.world.item.ItemStack.EMPTY;
			// Player items move only into the grid slots 0-14, never into result or fluid.
			if (!moveItemStackTo(stack, 0, RESULT_SLOT, false))
				return net.minecraft.world.item.ItemStack.EMPTY;
		}

		if (stack.isEmpty())
			slot.setByPlayer(net.minecraft.world.item.ItemStack.EMPTY);
		else
			slot.setChanged();
		return copy;
	}

	private boolean fitsInPlayerInventory(net.minecraft.world.item.ItemStack stack) {
		int room = 0;
		for (int i = PLAYER_FIRST; i < slots.size(); i++) {
			Slot s = slots.get(i);
			net.minecraft.world.item.ItemStack in = s.getItem();
			int max = s.getMaxStackSize(stack);
			if (in.isEmpty())
				room += max;
			else if (net.minecraft.world.item.ItemStack.isSameItemSameComponents(in, stack))
				room += Math.max(0, max - in.getCount());
		}
		return room >= stack.getCount();
	}

	@Override
	public boolean canTakeItemForPickAll(net.minecraft.world.item.ItemStack stack, Slot slot) {
		// Double-click gather would vacuum the live preview into the cursor,
		// turning the next click into a free craft
		return slot.container != result && super.canTakeItemForPickAll(stack, slot);
	}

	@Override
	public boolean stillValid(Player player) {
		// Without a dock, only the client side stays valid. The server closes such a menu.
		return dock == null ? player.level().isClientSide() : dock.stillValid(player);
	}
}
