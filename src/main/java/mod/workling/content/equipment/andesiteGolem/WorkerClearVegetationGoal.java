/*
 * Finds the nearest reachable plant that only stands in the way within vegetationRadius of the
 * chest and breaks it, putting the drops into the golem's carried stack. Searches happen at most
 * once every SEARCH_TICKS and only while the golem's hands are empty. The walk and the timing come
 * from WorkerErrandGoal, which calls work once the golem is in reach.
 */
package mod.workling.content.equipment.andesiteGolem;

import java.util.Comparator;
import java.util.stream.StreamSupport;

import mod.workling.foundation.utility.BlockHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Clears vegetation within the worker's vegetation radius around its chest: the plants that only stand in the way
 * (grass and the like, vines, lichen), never what golems grow. What it drops is carried home.
 */
public class WorkerClearVegetationGoal extends WorkerErrandGoal {

    /** Ticks between two looks for vegetation. */
    private static final int SEARCH_TICKS = 40;

    /**
     * The game time before which canUse will not search again.
     */
    private long nextSearch;

    public WorkerClearVegetationGoal(WorkerGolem golem) {
        // It walks up to 200 ticks, to within 2.5 blocks of the plant.
        super(golem, 6.25, 200);
    }

    /** Plants that only stand in the way, and hold no fluid. */
    public static boolean isVegetation(BlockState state) {
        // The fluid check leaves out waterlogged plants, and plants that are themselves a fluid
        // block.
        return (state.is(BlockTags.REPLACEABLE_BY_TREES) || state.is(Blocks.VINE) || state.is(Blocks.GLOW_LICHEN))
            && state.getFluidState().isEmpty();
    }

    @Override
    public boolean canUse() {
        // A search runs only on the server, only for a golem with a chest and empty hands, and
        // only after the cooldown has passed.
        if (!(golem.level() instanceof ServerLevel level) || golem.getChestPos() == null || !golem.getCarried().isEmpty()
            || level.getGameTime() < nextSearch)
            return false;
        // The cooldown is set before the search, so a search that finds nothing also waits 40
        // ticks.
        nextSearch = level.getGameTime() + SEARCH_TICKS;
        BlockPos home = golem.getChestPos();
        int r = golem.vegetationRadius();
        // The search scans a cube 2r + 1 blocks wide, which is 729 positions when r is 4.
        // Positions are copied because betweenClosed reuses one mutable position. All matches are
        // sorted by distance from the golem, then paths are built in that order until the first
        // one canTakeWorkPath accepts.
        target = StreamSupport.stream(BlockPos.betweenClosed(home.offset(-r, -r, -r), home.offset(r, r, r)).spliterator(), false)
            .filter(p -> isVegetation(level.getBlockState(p))).map(BlockPos::immutable)
            .sorted(Comparator.comparingDouble(p -> golem.distanceToSqr(Vec3.atCenterOf(p))))
            .filter(p -> golem.canTakeWorkPath(golem.getNavigation().createPath(p, 1))).findFirst().orElse(null);
        return target != null;
    }

    @Override
    protected void work(ServerLevel level, BlockPos at) {
        // Checked again because the block may have changed during the walk.
        if (isVegetation(level.getBlockState(at)))
            BlockHelper.destroyBlock(level, at, 1f, golem::carry);
    }
}
