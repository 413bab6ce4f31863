// Stand-in for Minecraft's net.minecraft.world.level.lighting.LevelLightEngine: a level's light; only what workling
// names.
package net.minecraft.world.level.lighting;

public class LevelLightEngine {
    /** The engine of a level without light. */
    public static final LevelLightEngine EMPTY = new LevelLightEngine();

    private LevelLightEngine() {}
}
