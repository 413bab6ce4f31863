// Stand-in for Minecraft's net.minecraft.world.level.block.Rotation: how a structure is turned; only what workling
// names.
package net.minecraft.world.level.block;

public enum Rotation {
    NONE
}
