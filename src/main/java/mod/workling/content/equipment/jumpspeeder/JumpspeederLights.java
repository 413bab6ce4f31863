package mod.workling.content.equipment.jumpspeeder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** Bookkeeping for the light blocks the speeder places in the world. */
public final class JumpspeederLights {
    public static final int INTERVAL = 4;

    /**
     * Maps each position to the light level placed there.
     */
    private final Map<BlockPos, Integer> placed = new HashMap<>();
    /** Positions read back from a save, removed once their chunks are loaded. */
    private final List<BlockPos> stale = new ArrayList<>();

    /** A copy of the positions we believe we placed lights at. */
    public Set<BlockPos> placed() { return new HashSet<>(placed.keySet()); }

    public void update(Level level, Map<BlockPos, Integer> wanted) {
        // Drops every light that is no longer wanted, now wants a different level, or was replaced
        // in the world. A level change is removed here and placed again by the loop below in the
        // same call.
        Iterator<Map.Entry<BlockPos, Integer>> it = placed.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<BlockPos, Integer> entry = it.next();
            // Keep a light only if it is still wanted at the same level and still in the world.
            Integer want = wanted.get(entry.getKey());
            if (want != null && want.equals(entry.getValue()) && isOurs(level, entry.getKey(), want))
                continue;
            remove(level, entry.getKey());
            it.remove();
        }
        for (Map.Entry<BlockPos, Integer> entry : wanted.entrySet()) {
            BlockPos pos = entry.getKey();
            // Positions kept by the first loop are skipped. Unloaded or out-of-bounds positions
            // are tried again on a later update.
            if (placed.containsKey(pos) || !level.isLoaded(pos) || !level.isInWorldBounds(pos)) continue;
            // Only ever into air.
            if (!level.getBlockState(pos).isAir()) continue;
            // Flag 3 updates neighbours and sends the change to clients.
            level.setBlock(pos, Blocks.LIGHT.defaultBlockState().setValue(LightBlock.LEVEL, entry.getValue()), Block.UPDATE_ALL);
            // Stored as an immutable copy, so a mutable position passed in cannot change the key
            // later.
            placed.put(pos.immutable(), entry.getValue());
        }
    }

    /** Removes every light we placed. */
    public void clear(Level level) {
        for (BlockPos pos : placed.keySet()) remove(level, pos);
        placed.clear();
    }

    /** Removes lights left over from a previous session once their chunks are loaded. */
    public void cleanStale(Level level) {
        if (stale.isEmpty()) return;
        stale.removeIf(pos -> {
            if (!level.isLoaded(pos)) return false;
            // A stale position that holds a light placed this session is left in place. Either
            // way, the entry is dropped once its chunk is loaded.
            if (!placed.containsKey(pos)) remove(level, pos);
            return true;
        });
    }

    private static boolean isOurs(Level level, BlockPos pos, int lightLevel) {
        if (!level.isLoaded(pos)) return false;
        BlockState state = level.getBlockState(pos);
        return state.is(Blocks.LIGHT) && state.getValue(LightBlock.LEVEL) == lightLevel;
    }

    private static void remove(Level level, BlockPos pos) {
        // Only light blocks are cleared, so anything else now at the position is left alone.
        if (level.isLoaded(pos) && level.getBlockState(pos).is(Blocks.LIGHT))
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    public void save(ValueOutput output) {
        List<BlockPos> all = new ArrayList<>(placed.keySet());
        // Stale positions are saved as well, so leftovers that are not yet cleaned survive another
        // save and load.
        all.addAll(stale);
        if (!all.isEmpty()) output.store("Lights", BlockPos.CODEC.listOf(), all);
    }

    public void load(ValueInput input) {
        input.read("Lights", BlockPos.CODEC.listOf()).ifPresent(list -> {
            for (BlockPos pos : list)
                if (!placed.containsKey(pos) && !stale.contains(pos)) stale.add(pos.immutable());
        });
    }
}
