// Stand-in for Minecraft's net.minecraft.world.level.chunk.LevelChunkSection: a 16-block cube of a chunk, only what
// workling calls.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;

public class LevelChunkSection {
    private final Level level;
    private final int x, y, z;

    LevelChunkSection(Level level, int x, int y, int z) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public boolean hasOnlyAir() {
        return level.hasOnlyAir(x, y, z);
    }
}
