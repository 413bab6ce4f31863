/*
 * Builds a menu over the player's gear container and the player inventory. Gear slots show or hide
 * through `isActive`, based on the worn pack's capacity and on a worn jetpack. Every gear slot
 * change goes through `PlayerGear.changed`, which writes the pack and syncs clients. Shift-click
 * moves depend on the fixed menu index order set up in the constructor.
 */
package mod.workling.content.equipment.backpack;

import mod.workling.AllItems;
import mod.workling.content.equipment.jetpack.Jetpack;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Menu for the player's own gear: the head and back slots, the worn pack's cells up to its capacity, the jetpack's
 * engine and tank, and the player inventory. On the client it shows the client's copy of the gear.
 */
public class PlayerGearMenu extends AbstractContainerMenu {

    public static final int WIDTH = 176, HEIGHT = 184;
    public static final int CELLS_X = 44, CELLS_Y = 18, CELL_COLUMNS = 7;
    public static final int INV_X = 8, INV_Y = 102;

    /** The most cells a pack opens: slots 2 to 22 of the gear. */
    public static final int CELLS = 21;
    /**
     * Quick-move relies on this slot order: head, back, the cells, engine and tank, then the player inventory and
     * hotbar.
     */
    public static final int ENGINE = 2 + CELLS, INV_FIRST = ENGINE + 2;

    private final Player player;

    public PlayerGearMenu(MenuType<?> type, int id, Inventory inv) {
        super(type, id);
        player = inv.player;
        Container gear = PlayerGear.container(player);

        addSlot(new GearSlot(gear, 0, 8, CELLS_Y));
        addSlot(new GearSlot(gear, 1, 8, CELLS_Y + 18));
        for (int i = 0; i < CELLS; i++)
            addSlot(new GearSlot(gear, 2 + i, CELLS_X + i % CELL_COLUMNS * 18, CELLS_Y + i / CELL_COLUMNS * 18));
        // Engine and tank sit below the third cell row, one cell apart.
        addSlot(new GearSlot(gear, Jetpack.ENGINE_SLOT, CELLS_X, CELLS_Y + 62));
        addSlot(new GearSlot(gear, Jetpack.TANK_SLOT, CELLS_X + 18, CELLS_Y + 62));

        // Player inventory and hotbar.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(inv, col + row * 9 + 9, INV_X + col * 18, INV_Y + row * 18));
        for (int col = 0; col < 9; col++)
            addSlot(new Slot(inv, col, INV_X + col * 18, INV_Y + 58));
    }

    /** Whether the gear slot is there: a cell while the worn pack opens it, engine and tank while a jetpack is worn. */
    public static boolean open(Player player, int slot) {
        if (slot == Jetpack.ENGINE_SLOT || slot == Jetpack.TANK_SLOT)
            return Jetpack.isJetpackSlot(player, slot);
        // Head and back are always there; a pack with capacity 12 opens container slots 2 to 13.
        return slot < 2 || slot - 2 < PlayerGear.capacity(player);
    }

    /** Whether the open gear slot takes the stack: goggles on the head, a pack on the back, a jetpack's own parts. */
    public static boolean accepts(int slot, ItemStack stack) {
        if (slot == 0) return AllItems.GOGGLES.isIn(stack);
        if (slot == 1) return stack.getItem() instanceof PlayerBackpackItem;
        // Cells take any stack; slots from the engine on ask the jetpack whether the stack fits.
        return slot < Jetpack.ENGINE_SLOT || Jetpack.fitsSlot(slot, stack);
    }

    private class GearSlot extends Slot {
        GearSlot(Container gear, int index, int x, int y) { super(gear, index, x, y); }

        @Override public boolean isActive() { return open(player, getContainerSlot()); }

        @Override public boolean mayPlace(ItemStack stack) {
            // A hidden slot takes nothing, even if the stack would fit.
            return isActive() && accepts(getContainerSlot(), stack);
        }

        /** The head, back, engine and tank slots hold a single item. */
        @Override public int getMaxStackSize() {
            return getContainerSlot() < 2 || getContainerSlot() >= Jetpack.ENGINE_SLOT ? 1 : super.getMaxStackSize();
        }

        /** What the others see of the wearer follows. */
        @Override public void setChanged() {
            // Routes every slot edit through `PlayerGear.changed`, so the pack's component and the
            // clients follow each change.
            PlayerGear.changed(player);
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();

        if (index < INV_FIRST) {
            // Gear goes to the player inventory, filled from the last slot backwards, so the hotbar is tried first.
            if (!moveItemStackTo(stack, INV_FIRST, slots.size(), true)) return ItemStack.EMPTY;
        } else {
            // A jetpack part goes to its own slot while that is empty, then the head or back if it fits there, then
            // the cells the pack opens.
            int part = Jetpack.slotFor(player, stack), at = ENGINE + part - Jetpack.ENGINE_SLOT;
            boolean moved = part >= 0 && moveItemStackTo(stack, at, at + 1, false);
            // Head and back are tried only while empty, since each holds a single item.
            for (int i = 0; i < 2 && !moved; i++)
                if (!slots.get(i).hasItem() && slots.get(i).mayPlace(stack))
                    moved = moveItemStackTo(stack, i, i + 1, false);
            // Never more than 21 cells are tried, even when the pack's capacity is larger.
            if (!moved) moved = moveItemStackTo(stack, 2, 2 + Math.min(CELLS, PlayerGear.capacity(player)), false);
            // Returning EMPTY tells the caller nothing moved, which stops the shift-click loop.
            if (!moved) return ItemStack.EMPTY;
        }
        // Both branches reach `PlayerGear.changed` through the gear slot's `setChanged`.
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        // Returning the pre-move copy tells the caller that something moved, so it tries again.
        return copy;
    }

    /** The player's own gear stays in reach. */
    @Override
    public boolean stillValid(Player player) {
        return true;
    }
}
