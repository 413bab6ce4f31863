// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkGenerator: a level's world generator, handed to a
// feature that is placed; world generation is not rebuilt, so it holds nothing.
package net.minecraft.world.level.chunk;

public class ChunkGenerator {
}
