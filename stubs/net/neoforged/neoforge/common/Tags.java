// Stand-in for NeoForge's net.neoforged.neoforge.common.Tags: the common (c:) tags that workling names.
package net.neoforged.neoforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Builds the common "c" namespace block and item tag keys, each from its path once, as the class
 * loads.
 */
public final class Tags {
    private Tags() {}

    public static final class Blocks {
        public static final TagKey<Block> GLASS_BLOCKS = tag("glass_blocks");
        public static final TagKey<Block> GLASS_PANES = tag("glass_panes");

        private Blocks() {}

        private static TagKey<Block> tag(String path) {
            return TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("c", path));
        }
    }

    public static final class Items {
        public static final TagKey<Item> FOODS = tag("foods");
        public static final TagKey<Item> FOODS_DOUGH = tag("foods/dough");
        public static final TagKey<Item> FOODS_BERRY = tag("foods/berry");
        public static final TagKey<Item> FOODS_FRUIT = tag("foods/fruit");
        public static final TagKey<Item> DRINKS = tag("drinks");
        public static final TagKey<Item> RAW_MATERIALS = tag("raw_materials");
        public static final TagKey<Item> NUGGETS = tag("nuggets");
        public static final TagKey<Item> INGOTS = tag("ingots");
        public static final TagKey<Item> TOOLS_WRENCH = tag("tools/wrench");

        private Items() {}

        private static TagKey<Item> tag(String path) {
            return TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", path));
        }
    }
}
