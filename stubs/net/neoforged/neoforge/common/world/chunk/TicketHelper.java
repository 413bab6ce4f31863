// Stand-in for NeoForge's net.neoforged.neoforge.common.world.chunk.TicketHelper: a controller's tickets in one
// level as it loads; only what workling calls.
package net.neoforged.neoforge.common.world.chunk;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;

public class TicketHelper {
    private final Map<BlockPos, Set<Long>> blockTickets;

    TicketHelper(Map<BlockPos, Set<Long>> blockTickets) {
        this.blockTickets = blockTickets;
    }

    /** The packed chunk positions each owning block holds. */
    public Map<BlockPos, Set<Long>> getBlockTickets() {
        return blockTickets;
    }

    public void removeAllTickets(BlockPos owner) {
        blockTickets.remove(owner);
    }
}
