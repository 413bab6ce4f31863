// Stand-in for Minecraft's net.minecraft.world.inventory.Slot: one container slot shown in a menu, only what workling
// calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container container;
    private final int slot;
    /** The slot's place in its menu. */
    public int index;
    public final int x, y;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    public int getContainerSlot() {
        return slot;
    }

    public ItemStack getItem() {
        return container.getItem(slot);
    }

    public boolean hasItem() {
        return !getItem().isEmpty();
    }

    public boolean mayPlace(ItemStack stack) {
        return true;
    }

    /** Whether the player may take the stack out. */
    public boolean mayPickup(Player player) {
        return true;
    }

    /** Takes up to amount of the stack out of the slot. */
    public ItemStack remove(int amount) {
        ItemStack left = getItem().copy();
        ItemStack taken = left.split(amount);
        set(left.isEmpty() ? ItemStack.EMPTY : left);
        return taken;
    }

    public boolean isActive() {
        return true;
    }

    public int getMaxStackSize() {
        return container.getMaxStackSize();
    }

    public int getMaxStackSize(ItemStack stack) {
        return Math.min(getMaxStackSize(), stack.getMaxStackSize());
    }

    public void set(ItemStack stack) {
        container.setItem(slot, stack);
        setChanged();
    }

    /** Set by a player's click. */
    public void setByPlayer(ItemStack stack) {
        set(stack);
    }

    /** The player took the stack out of the slot. */
    public void onTake(Player player, ItemStack stack) {
        setChanged();
    }

    public void setChanged() {
        container.setChanged();
    }
}
