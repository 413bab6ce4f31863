// Stand-in for Minecraft's net.minecraft.server.level.ServerChunkCache: the tickets that keep chunks ticking, only
// what workling calls.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkCache {
    private final ServerLevel level;
    private final ChunkGenerator generator = new ChunkGenerator();
    /** Each ticket's radius and the game time it runs out at, by its type and chunk. */
    private final Map<Key, Held> tickets = new HashMap<>();

    private record Key(TicketType type, ChunkPos pos) {}

    private record Held(int radius, long until) {}

    ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    /** The level's world generator, for a feature placed by hand. */
    public ChunkGenerator getGenerator() {
        return generator;
    }

    /** The whole level is loaded, so every chunk is there now. */
    public LevelChunk getChunkNow(int x, int z) {
        return level.getChunk(x, z);
    }

    /** Keeps the chunks within the radius of the chunk ticking, for as long as a ticket of the type lasts. */
    public void addTicketWithRadius(TicketType type, ChunkPos pos, int radius) {
        long until = type.timeout() > 0 ? level.getGameTime() + type.timeout() : Long.MAX_VALUE;
        tickets.merge(new Key(type, pos), new Held(radius, until),
                (a, b) -> new Held(Math.max(a.radius(), b.radius()), Math.max(a.until(), b.until())));
    }

    public void removeTicketWithRadius(TicketType type, ChunkPos pos, int radius) {
        // The radius is ignored and the ticket of that type and chunk goes, unlike Minecraft's,
        // which removes only a ticket matching its radius.
        tickets.remove(new Key(type, pos));
    }

    /** Whether a ticket that has not run out holds the chunk; those that have are dropped. */
    boolean holds(ChunkPos chunk) {
        tickets.values().removeIf(held -> held.until() <= level.getGameTime());
        return tickets.entrySet().stream().anyMatch(t -> t.getKey().pos().distance(chunk) <= t.getValue().radius());
    }
}
