// Stand-in for Minecraft's net.minecraft.world.Container: slots of item stacks, only what workling calls.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {

    int getContainerSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    /** Takes up to count items out of the slot and returns them. */
    ItemStack removeItem(int slot, int count);

    /** Empties every slot. */
    default void clearContent() {
        for (int slot = 0; slot < getContainerSize(); slot++)
            setItem(slot, ItemStack.EMPTY);
    }
}
