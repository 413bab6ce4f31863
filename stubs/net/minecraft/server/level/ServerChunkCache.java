// Stand-in for Minecraft's net.minecraft.server.level.ServerChunkCache: the tickets that keep chunks ticking, only
// what workling calls.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkCache {
    private final ServerLevel level;
    private final Map<ChunkPos, Integer> tickets = new HashMap<>();

    ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    /** The whole level is loaded, so every chunk is there now. */
    public LevelChunk getChunkNow(int x, int z) {
        return level.getChunk(x, z);
    }

    /** Keeps the chunks within the radius of the chunk ticking; tickets never run out here. */
    public void addTicketWithRadius(TicketType type, ChunkPos pos, int radius) {
        tickets.merge(pos, radius, Math::max);
    }

    public void removeTicketWithRadius(TicketType type, ChunkPos pos, int radius) {
        tickets.remove(pos);
    }

    boolean holds(ChunkPos chunk) {
        return tickets.entrySet().stream().anyMatch(t -> t.getKey().distance(chunk) <= t.getValue());
    }
}
