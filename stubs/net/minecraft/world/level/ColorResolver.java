// Stand-in for Minecraft's net.minecraft.world.level.ColorResolver: a tint read from the biome; workling only names it.
package net.minecraft.world.level;

public interface ColorResolver {
}
