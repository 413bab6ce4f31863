/*
 * Finds and cuts a chorus plant from its base. A breadth-first search collects up to MAX_PLANT
 * connected chorus blocks, going sideways and up but never down from any block. cut then breaks
 * them from the top down and passes their drops on.
 */
package mod.workling.content.equipment.andesiteGolem;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import mod.workling.foundation.utility.BlockHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Chorus plants, which golems cut as trees: a plant grows from its base, the chorus block with no chorus under it.
 */
public final class LumberjackChorus {

    /** The most blocks one plant is taken to have. */
    public static final int MAX_PLANT = 256;

    private LumberjackChorus() {}

    public static boolean isChorus(BlockState state) {
        return state.is(Blocks.CHORUS_PLANT) || state.is(Blocks.CHORUS_FLOWER);
    }

    public static boolean isBase(ServerLevel level, BlockPos pos, BlockState state) {
        // For example, a chorus block standing on end stone is a base, while one standing on
        // another chorus block is not.
        return isChorus(state) && !isChorus(level.getBlockState(pos.below()));
    }

    /** The chorus blocks joined to the base, side by side or above one another. */
    public static List<BlockPos> plant(ServerLevel level, BlockPos base) {
        List<BlockPos> plant = new ArrayList<>();
        Set<BlockPos> seen = new HashSet<>();
        ArrayDeque<BlockPos> open = new ArrayDeque<>();
        // Stored immutable because the caller may pass a mutable position.
        open.add(base.immutable());
        seen.add(base.immutable());
        // The search stops once MAX_PLANT blocks are collected. Queued positions that are not
        // chorus are dropped without following their neighbours.
        while (!open.isEmpty() && plant.size() < MAX_PLANT) {
            BlockPos pos = open.poll();
            if (!isChorus(level.getBlockState(pos)))
                continue;
            plant.add(pos);
            for (Direction d : Direction.values())
                if (d != Direction.DOWN && seen.add(pos.relative(d)))
                    open.add(pos.relative(d));
        }
        return plant;
    }

    /** Cuts the whole plant, the highest blocks first, each drop to drops; true when something was cut. */
    public static boolean cut(ServerLevel level, BlockPos base, Consumer<ItemStack> drops) {
        List<BlockPos> plant = plant(level, base);
        // Sorted by y from highest to lowest, so each block is broken while the blocks under it
        // still stand.
        plant.sort((a, b) -> Integer.compare(b.getY(), a.getY()));
        for (BlockPos pos : plant)
            BlockHelper.destroyBlock(level, pos, 1f, drops);
        // The list is empty only when the base itself is not chorus.
        return !plant.isEmpty();
    }
}
