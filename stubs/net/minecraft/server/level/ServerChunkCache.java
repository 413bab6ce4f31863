// Stand-in for Minecraft's net.minecraft.server.level.ServerChunkCache: only what workling calls.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkCache {
    private final ServerLevel level;

    ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    /** The whole level is loaded, so every chunk is there now. */
    public LevelChunk getChunkNow(int x, int z) {
        return level.getChunk(x, z);
    }
}
