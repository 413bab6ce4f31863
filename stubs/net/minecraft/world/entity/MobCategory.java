// Stand-in for Minecraft's net.minecraft.world.entity.MobCategory: only what workling calls.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, CREATURE, AMBIENT, MISC
}
