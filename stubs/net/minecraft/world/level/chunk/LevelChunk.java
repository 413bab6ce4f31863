// Stand-in for Minecraft's net.minecraft.world.level.chunk.LevelChunk: a view of one chunk of a level, only what
// workling calls.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;

public class LevelChunk {
    private final Level level;
    private final int x, z;

    public LevelChunk(Level level, int x, int z) {
        this.level = level;
        this.x = x;
        this.z = z;
    }

    /** The index of the 16-block section holding y, counted from the level's bottom. */
    public int getSectionIndex(int y) {
        return (y >> 4) - (level.getMinY() >> 4);
    }

    public LevelChunkSection getSection(int index) {
        // Builds a new view on each call, where Minecraft returns the section the chunk stores, so
        // two calls never give the same object.
        return new LevelChunkSection(level, x, index + (level.getMinY() >> 4), z);
    }
}
