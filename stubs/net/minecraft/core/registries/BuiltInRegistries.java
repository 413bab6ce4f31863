// Stand-in for Minecraft's net.minecraft.core.registries.BuiltInRegistries: the registries that workling reads.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK);
    public static final Registry<Attribute> ATTRIBUTE = new Registry<>(Registries.ATTRIBUTE);

    /** Every registry, for the host's listing. */
    public static final List<Registry<?>> REGISTRIES = List.of(ITEM, BLOCK, ATTRIBUTE);

    private BuiltInRegistries() {}
}
