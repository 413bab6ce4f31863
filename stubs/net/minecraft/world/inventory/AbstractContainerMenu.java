// Stand-in for Minecraft's net.minecraft.world.inventory.AbstractContainerMenu: the slots a player sees of one or more
// containers, only what workling calls.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    private final MenuType<?> menuType;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    /** What a shift-click on the slot moves, as the stack it was; empty when nothing moved. */
    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    /** The server sends what changed to the client's copy each tick; no client copy is opened here. */
    public void broadcastChanges() {
    }

    /** Whether a double-click gathering stacks onto the cursor may take from the slot. */
    public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) {
        return true;
    }

    /**
     * Moves as much of the stack as fits into the slots from start (inclusive) to end (exclusive), backwards when
     * reverse: first onto equal stacks, then into the first empty slot that takes it. Whether anything moved.
     */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int n = 0; n < end - start && !stack.isEmpty() && stack.getMaxStackSize() > 1; n++) {
            Slot slot = slots.get(reverse ? end - 1 - n : start + n);
            ItemStack there = slot.getItem();
            int room = slot.getMaxStackSize(stack) - there.getCount();
            if (!there.isEmpty() && ItemStack.isSameItemSameComponents(stack, there) && room > 0) {
                int count = Math.min(room, stack.getCount());
                there.grow(count);
                stack.shrink(count);
                slot.setChanged();
                moved = true;
            }
        }
        for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
            Slot slot = slots.get(reverse ? end - 1 - n : start + n);
            if (!slot.hasItem() && slot.mayPlace(stack)) {
                slot.setByPlayer(stack.split(Math.min(slot.getMaxStackSize(stack), stack.getCount())));
                moved = true;
                break;
            }
        }
        return moved;
    }
}
