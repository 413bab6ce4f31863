// Stand-in for Registrate's com.tterrag.registrate.util.entry.ItemEntry: only what workling calls.
package com.tterrag.registrate.util.entry;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class ItemEntry<T extends Item> extends RegistryEntry<Item, T> implements ItemLike {

    public ItemEntry(ResourceKey<Item> key) {
        super(key);
    }

    @Override
    public Item asItem() {
        return get();
    }

    public ItemStack asStack() {
        return new ItemStack(get());
    }

    public boolean isIn(ItemStack stack) {
        return stack.is(get());
    }
}
