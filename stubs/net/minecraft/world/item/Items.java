// Stand-in for Minecraft's net.minecraft.world.item.Items: the vanilla items that workling names.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item BONE_MEAL = register("bone_meal", new Item(new Item.Properties().stacksTo(64)));
    public static final Item CRIMSON_FUNGUS = register("crimson_fungus",
            new BlockItem(Blocks.CRIMSON_FUNGUS, new Item.Properties().stacksTo(64)));
    public static final Item WARPED_FUNGUS = register("warped_fungus",
            new BlockItem(Blocks.WARPED_FUNGUS, new Item.Properties().stacksTo(64)));

    private Items() {}

    private static Item register(String id, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, id, item);
    }
}
