// Stand-in for NeoForge's net.neoforged.neoforge.transfer.item.ItemResource: an item with its components, without
// a count, as it is moved between item handlers; only what workling calls.
package net.neoforged.neoforge.transfer.item;

import net.minecraft.world.item.ItemStack;

/**
 * This stub has no equals of its own, so two resources of the same item and components are
 * unequal; NeoForge's compare equal.
 */
public final class ItemResource {
    private final ItemStack prototype;

    private ItemResource(ItemStack prototype) {
        this.prototype = prototype;
    }

    public static ItemResource of(ItemStack stack) {
        return new ItemResource(stack.copyWithCount(1));
    }

    /** Whether the stack holds this item with the same components. */
    public boolean matches(ItemStack stack) {
        return ItemStack.isSameItemSameComponents(prototype, stack);
    }

    public ItemStack toStack(int count) {
        return prototype.copyWithCount(count);
    }
}
