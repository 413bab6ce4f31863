// Stand-in for Minecraft's net.minecraft.world.level.pathfinder.PathComputationType: only what workling calls.
package net.minecraft.world.level.pathfinder;

public enum PathComputationType {
    LAND, WATER, AIR
}
