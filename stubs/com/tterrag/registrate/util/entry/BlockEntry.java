// Stand-in for Registrate's com.tterrag.registrate.util.entry.BlockEntry: only what workling calls.
package com.tterrag.registrate.util.entry;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntry<T extends Block> extends RegistryEntry<Block, T> {

    public BlockEntry(ResourceKey<Block> key) {
        super(key);
    }

    public BlockState getDefaultState() {
        return get().defaultBlockState();
    }

    public boolean has(BlockState state) {
        return state.is(get());
    }

    /** The stack holds the block's item. */
    public boolean isIn(ItemStack stack) {
        return get().asItem() != Items.AIR && stack.is(get().asItem());
    }

    /** The block's item. */
    public Item asItem() {
        return get().asItem();
    }

    /** A stack of the block's item. */
    public ItemStack asStack() {
        return new ItemStack(get().asItem());
    }
}
