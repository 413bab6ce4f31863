// Stand-in for Minecraft's net.minecraft.world.entity.Pose: only what workling calls.
package net.minecraft.world.entity;

public enum Pose {
    STANDING
}
