// Stand-in for Minecraft's net.minecraft.data.worldgen.features.TreeFeatures: the keys of the tree features that
// workling names and the nether fungi grow by, and the features a server's registries hold under them.
package net.minecraft.data.worldgen.features;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.HugeFungusFeature;

public final class TreeFeatures {
    /**
     * Minecraft's TreeFeatures keys name configured features in the configured-feature registry;
     * these name plain features under Registries.FEATURE instead.
     */
    public static final ResourceKey<Feature<?>> CRIMSON_FUNGUS = ResourceKey.create(Registries.FEATURE,
            Identifier.withDefaultNamespace("crimson_fungus"));
    public static final ResourceKey<Feature<?>> WARPED_FUNGUS = ResourceKey.create(Registries.FEATURE,
            Identifier.withDefaultNamespace("warped_fungus"));

    private TreeFeatures() {}

    /** Puts the features in a server's registry. */
    public static void bootstrap(Registry<Feature<?>> features) {
        Registry.register(features, CRIMSON_FUNGUS.identifier(),
                new HugeFungusFeature(Blocks.CRIMSON_NYLIUM, Blocks.CRIMSON_STEM, Blocks.NETHER_WART_BLOCK));
        Registry.register(features, WARPED_FUNGUS.identifier(),
                new HugeFungusFeature(Blocks.WARPED_NYLIUM, Blocks.WARPED_STEM, Blocks.WARPED_WART_BLOCK));
    }
}
