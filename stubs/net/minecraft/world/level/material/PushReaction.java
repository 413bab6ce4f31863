// Stand-in for Minecraft's net.minecraft.world.level.material.PushReaction: how a block takes a piston's push; only
// what workling calls.
package net.minecraft.world.level.material;

public enum PushReaction {
    NORMAL,
    IMMOVEABLE
}
