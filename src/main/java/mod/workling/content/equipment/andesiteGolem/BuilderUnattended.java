/*
 * Manages chunk loading for build sites: each active chest holds one ticket on its own chunk, and
 * hold forces chunks in on demand. The per-level held set records which chests own a ticket, so
 * track can be called again and again without stacking tickets.
 */
package mod.workling.content.equipment.andesiteGolem;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.level.ChunkPos;

/**
 * Keeps build sites going when no one is near: while a site builds, a ticket keeps its chest's chunk ticking, and
 * the chunks the site reaches into are loaded when it needs them.
 */
public final class BuilderUnattended {

    public static final TicketType TICKET = new TicketType("workling:builder");

    /** The chests whose chunk a ticket holds, per level. */
    private static final Map<ServerLevel, Set<BlockPos>> HELD = new WeakHashMap<>();

    private BuilderUnattended() {}

    /** An active site keeps its chest ticking; an inactive one lets it go. */
    public static void track(ServerLevel level, BlockPos chestPos, boolean active) {
        Set<BlockPos> held = HELD.computeIfAbsent(level, l -> new HashSet<>());
        // add and remove report whether the set changed, so a chest gets a ticket only once and
        // loses it only if it had one. Radius 0 covers the chest's chunk alone.
        if (active && held.add(chestPos.immutable()))
            level.getChunkSource().addTicketWithRadius(TICKET, ChunkPos.containing(chestPos), 0);
        else if (!active && held.remove(chestPos))
            level.getChunkSource().removeTicketWithRadius(TICKET, ChunkPos.containing(chestPos), 0);
    }

    /** Loads the chunk of the position at once. */
    public static void hold(ServerLevel level, BlockPos pos) {
        hold(level, pos, 0);
    }

    /** Loads the chunks within the radius, in chunks, of the position's chunk at once. */
    public static void hold(ServerLevel level, BlockPos pos, int radius) {
        ChunkPos center = ChunkPos.containing(pos);
        // Radius 1 loads a 3 by 3 square, 9 chunks. The returned chunks are not kept and no ticket
        // is added; loading is the only effect.
        for (int dx = -radius; dx <= radius; dx++)
            for (int dz = -radius; dz <= radius; dz++)
                level.getChunk(center.x() + dx, center.z() + dz);
    }
}
