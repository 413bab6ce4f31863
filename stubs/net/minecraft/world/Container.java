// Stand-in for Minecraft's net.minecraft.world.Container: slots of item stacks, only what workling calls.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {

    int getContainerSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    /** Something in the container changed; a plain container has no one to tell. */
    default void setChanged() {
    }

    default int getMaxStackSize() {
        return 99;
    }

    default int getMaxStackSize(ItemStack stack) {
        return Math.min(getMaxStackSize(), stack.getMaxStackSize());
    }

    /** Takes up to count of the slot's stack out of it. */
    default ItemStack removeItem(int slot, int count) {
        // Minecraft declares removeItem, clearContent and setChanged without bodies; these
        // defaults exist only in this stub.
        ItemStack left = getItem(slot).copy();
        ItemStack taken = left.split(count);
        setItem(slot, left.isEmpty() ? ItemStack.EMPTY : left);
        return taken;
    }

    /** Empties every slot. */
    default void clearContent() {
        for (int slot = 0; slot < getContainerSize(); slot++)
            setItem(slot, ItemStack.EMPTY);
    }
}
