// Stand-in for Minecraft's net.minecraft.world.inventory.AbstractContainerMenu: the slots a player sees of one or more
// containers and the stack on its cursor, with the clicks that move them; a server's menu sends what changed to its
// client's copy. Only what workling calls and the host's connection needs.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;
    /** What the client's copy was last sent: each slot's stack, and the cursor's. */
    private final List<ItemStack> remoteSlots = new ArrayList<>();
    private ItemStack remoteCarried = ItemStack.EMPTY;
    private ContainerSynchronizer synchronizer;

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

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack carried) {
        this.carried = carried;
    }

    /** On the server: where the menu sends its changes. */
    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
    }

    /** Sends each slot whose stack changed since it was last sent (all the first time), and the cursor's stack. */
    public void broadcastChanges() {
        for (int i = 0; i < slots.size(); i++) {
            ItemStack stack = slots.get(i).getItem();
            if (i < remoteSlots.size() && ItemStack.matches(remoteSlots.get(i), stack))
                continue;
            if (i < remoteSlots.size())
                remoteSlots.set(i, stack.copy());
            else
                remoteSlots.add(stack.copy());
            if (synchronizer != null)
                synchronizer.sendSlotChange(this, i, stack.copy());
        }
        if (!ItemStack.matches(remoteCarried, carried)) {
            remoteCarried = carried.copy();
            if (synchronizer != null)
                synchronizer.sendCarriedChange(this, carried.copy());
        }
    }

    /**
     * A click on a slot, as the client's screen sends it: a quick move hands the slot on to quickMoveStack until it
     * moves no more; a pick-up with an empty cursor takes the slot's stack (the larger half with the right button),
     * else puts the cursor's stack down (one with the right button), onto a like stack as far as it fits, or swaps it
     * with an unlike one; each through the slot's rules.
     */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Every click outside the slots does nothing here; in the game, slot -999, outside the
        // window, throws out the cursor's stack.
        if (slotId < 0 || slotId >= slots.size())
            return;
        Slot slot = slots.get(slotId);
        ItemStack there = slot.getItem();
        if (clickType == ClickType.QUICK_MOVE) {
            if (!slot.mayPickup(player))
                return;
            ItemStack moved;
            do
                moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && ItemStack.isSameItemSameComponents(slot.getItem(), moved));
        } else if (carried.isEmpty()) {
            if (!there.isEmpty() && slot.mayPickup(player)) {
                carried = slot.remove(button == 0 ? there.getCount() : (there.getCount() + 1) / 2);
                slot.onTake(player, carried);
            }
        } else if (slot.mayPlace(carried)) {
            if (there.isEmpty() || ItemStack.isSameItemSameComponents(there, carried)) {
                int count = Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(carried) - there.getCount());
                if (count > 0 && there.isEmpty()) {
                    slot.setByPlayer(carried.split(count));
                } else if (count > 0) {
                    there.grow(count);
                    carried.shrink(count);
                    slot.setChanged();
                }
            } else if (slot.mayPickup(player) && carried.getCount() <= slot.getMaxStackSize(carried)) {
                slot.setByPlayer(carried);
                carried = there;
            }
        }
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
