// Stand-in for Minecraft's net.minecraft.world.flag.FeatureFlagSet: the experimental features a world has on; only
// what workling calls. No feature is experimental here, so the set is always the same.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    public static final FeatureFlagSet VANILLA = new FeatureFlagSet();

    private FeatureFlagSet() {}
}
