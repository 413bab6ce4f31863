// Stand-in for Minecraft's net.minecraft.world.item.Items: the vanilla items that workling names.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item LODESTONE = registerBlock("lodestone", Blocks.LODESTONE);

    private Items() {}

    private static Item registerBlock(String id, Block block) {
        return Registry.register(BuiltInRegistries.ITEM, id, new BlockItem(block, new Item.Properties()));
    }
}
