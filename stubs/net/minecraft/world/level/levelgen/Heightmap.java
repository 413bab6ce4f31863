// Stand-in for Minecraft's net.minecraft.world.level.levelgen.Heightmap: the kinds that workling names.
package net.minecraft.world.level.levelgen;

public final class Heightmap {

    private Heightmap() {}

    public enum Types {
        /**
         * Only two of Minecraft's six heightmap kinds.
         */
        MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES
    }
}
