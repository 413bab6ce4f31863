// Stand-in for Minecraft's net.minecraft.world.item.component.ItemContainerContents: the stacks an item holds, by
// slot; only what workling calls.
package net.minecraft.world.item.component;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public record ItemContainerContents(List<ItemStack> items) {

    public static ItemContainerContents fromItems(List<ItemStack> items) {
        return new ItemContainerContents(items.stream().map(ItemStack::copy).toList());
    }

    /** Copies of the stacks into the list's first slots. */
    public void copyInto(NonNullList<ItemStack> into) {
        // Slots past the contents keep what they hold here; Minecraft clears them to empty.
        for (int i = 0; i < items.size() && i < into.size(); i++)
            into.set(i, items.get(i).copy());
    }
}
