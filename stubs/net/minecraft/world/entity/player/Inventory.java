// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory: the player's slots, only what workling calls.
// Slots 0 to 8 are the hotbar, 9 to 35 the rest, 36 to 39 the armour (not kept here) and 40 the offhand.
package net.minecraft.world.entity.player;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int SLOT_OFFHAND = 40;

    public final Player player;
    private final SimpleContainer items = new SimpleContainer(36);
    private ItemStack offhand = ItemStack.EMPTY;
    private int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    /** The given stack shrinks by what went in; true where all of it went in. */
    public boolean add(ItemStack stack) {
        // The game answers true where any of the stack went in, while here only all of it counts.
        stack.setCount(items.addItem(stack).getCount());
        return stack.isEmpty();
    }

    /** How many of the item all the slots hold together. */
    public int countItem(Item item) {
        int count = 0;
        for (int slot = 0; slot < getContainerSize(); slot++)
            if (getItem(slot).is(item))
                count += getItem(slot).getCount();
        return count;
    }

    /** Whether a slot holds the stack's item with the same components. */
    public boolean contains(ItemStack stack) {
        for (int slot = 0; slot < getContainerSize(); slot++)
            if (ItemStack.isSameItemSameComponents(getItem(slot), stack))
                return true;
        return false;
    }

    public List<ItemStack> getNonEquipmentItems() {
        return IntStream.range(0, items.getContainerSize()).mapToObj(items::getItem).toList();
    }

    public int getSelectedSlot() {
        return selected;
    }

    public ItemStack getSelectedItem() {
        return items.getItem(selected);
    }

    @Override
    public int getContainerSize() {
        return SLOT_OFFHAND + 1;
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot < items.getContainerSize() ? items.getItem(slot) : slot == SLOT_OFFHAND ? offhand : ItemStack.EMPTY;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot < items.getContainerSize())
            items.setItem(slot, stack);
        else if (slot == SLOT_OFFHAND)
            offhand = stack;
    }
}
