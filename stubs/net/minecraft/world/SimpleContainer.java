// Stand-in for Minecraft's net.minecraft.world.SimpleContainer: a fixed number of slots, only what workling calls.
// Each change through its methods calls setChanged.
package net.minecraft.world;

import java.util.Collections;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final NonNullList<ItemStack> items;

    public SimpleContainer(int size) {
        items = NonNullList.withSize(size, ItemStack.EMPTY);
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    /** Puts the stack in, cut down to what the slot holds. */
    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        if (stack.getCount() > getMaxStackSize(stack))
            stack.setCount(getMaxStackSize(stack));
        setChanged();
    }

    public NonNullList<ItemStack> getItems() {
        return items;
    }

    public boolean isEmpty() {
        return items.stream().allMatch(ItemStack::isEmpty);
    }

    public void clearContent() {
        Collections.fill(items, ItemStack.EMPTY);
        setChanged();
    }

    /** Called after the contents changed; a subclass listens here. */
    public void setChanged() {
    }

    /** Takes up to count items out of the slot and returns them. */
    public ItemStack removeItem(int slot, int count) {
        // A slot outside the container throws here, whereas Minecraft returns an empty stack.
        ItemStack stack = items.get(slot);
        if (stack.isEmpty() || count <= 0)
            return ItemStack.EMPTY;
        ItemStack taken = stack.split(count);
        if (stack.isEmpty())
            items.set(slot, ItemStack.EMPTY);
        setChanged();
        return taken;
    }

    /** Empties the slot without telling anyone, and returns what it held. */
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = items.get(slot);
        items.set(slot, ItemStack.EMPTY);
        return stack;
    }

    /** Tops up stacks of the same item, then fills empty slots; returns what did not fit. */
    public ItemStack addItem(ItemStack stack) {
        ItemStack rest = stack.copy();
        for (int pass = 0; pass < 2 && !rest.isEmpty(); pass++)
            for (int i = 0; i < items.size() && !rest.isEmpty(); i++) {
                ItemStack slot = items.get(i);
                if (pass == 0 && !slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, rest)) {
                    // The cap is the item's own maximum, whereas Minecraft uses the container's
                    // getMaxStackSize(stack), which a subclass can lower.
                    int moved = Math.min(rest.getCount(), slot.getMaxStackSize() - slot.getCount());
                    slot.grow(moved);
                    rest.shrink(moved);
                } else if (pass == 1 && slot.isEmpty()) {
                    items.set(i, rest.copy());
                    rest.setCount(0);
                }
            }
        if (rest.getCount() != stack.getCount())
            setChanged();
        return rest.isEmpty() ? ItemStack.EMPTY : rest;
    }
}
