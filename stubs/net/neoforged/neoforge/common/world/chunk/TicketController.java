// Stand-in for NeoForge's net.neoforged.neoforge.common.world.chunk.TicketController: a mod's chunk tickets, each
// owned by a block position; only what workling calls. It must be registered through
// RegisterTicketControllersEvent before it forces a chunk.
package net.neoforged.neoforge.common.world.chunk;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

public class TicketController {
    private final Identifier id;
    private final LoadingValidationCallback callback;
    boolean registered;
    /** Per level, the packed chunk positions each owner holds. */
    private final Map<ServerLevel, Map<BlockPos, Set<Long>>> tickets = new HashMap<>();

    public TicketController(Identifier id, LoadingValidationCallback callback) {
        this.id = id;
        this.callback = callback;
    }

    /** Adds or removes the owner's ticket on the chunk; true where that changed anything. */
    public boolean forceChunk(ServerLevel level, BlockPos owner, int chunkX, int chunkZ, boolean add, boolean ticking) {
        if (!registered)
            throw new IllegalStateException("Ticket controller " + id + " is not registered");
        Map<BlockPos, Set<Long>> byOwner = tickets.computeIfAbsent(level, l -> new HashMap<>());
        long chunk = ChunkPos.pack(chunkX, chunkZ);
        if (add)
            return byOwner.computeIfAbsent(owner.immutable(), o -> new HashSet<>()).add(chunk);
        Set<Long> held = byOwner.get(owner);
        boolean removed = held != null && held.remove(chunk);
        if (held != null && held.isEmpty())
            byOwner.remove(owner);
        return removed;
    }

    /** The level loads: the controller's callback sees the tickets kept from before and may drop them. */
    public void validate(ServerLevel level) {
        Map<BlockPos, Set<Long>> byOwner = tickets.computeIfAbsent(level, l -> new HashMap<>());
        callback.validateTickets(level, new TicketHelper(byOwner));
    }

    @FunctionalInterface
    public interface LoadingValidationCallback {
        void validateTickets(ServerLevel level, TicketHelper helper);
    }
}
