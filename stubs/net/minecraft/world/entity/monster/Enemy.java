// Stand-in for Minecraft's net.minecraft.world.entity.monster.Enemy: the mark of hostile mobs, only the type that
// workling checks for.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
