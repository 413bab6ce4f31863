// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings: how a
// template is placed. The stand-in template places it as it is, so the mirror is only kept for who reads it back. Only
// what workling calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Mirror;

public class StructurePlaceSettings {
    private Mirror mirror = Mirror.NONE;

    /**
     * Returns nothing, where Minecraft's setMirror returns the settings so that calls can be
     * chained.
     */
    public void setMirror(Mirror mirror) {
        this.mirror = mirror;
    }

    public Mirror getMirror() {
        return mirror;
    }

    /** Nothing is turned here: the pivot is the origin. */
    public BlockPos getRotationPivot() {
        return BlockPos.ZERO;
    }
}
