// Stand-in for Minecraft's net.minecraft.world.item.Items: the vanilla items that workling names.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class Items {
    public static final Item NAME_TAG = Registry.register(BuiltInRegistries.ITEM, "name_tag", new Item(new Item.Properties()));

    private Items() {}
}
