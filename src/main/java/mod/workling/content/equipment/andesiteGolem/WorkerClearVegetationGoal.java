package mod.workling.content.equipment.andesiteGolem;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.stream.StreamSupport;

import mod.workling.foundation.utility.BlockHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Clears vegetation within the worker's vegetation radius around its chest: the plants that only stand in the way
 * (grass and the like, vines, lichen), never what golems grow. What it drops is carried home.
 */
public class WorkerClearVegetationGoal extends Goal {

    /** Ticks between two looks for vegetation. */
    private static final int SEARCH_TICKS = 40;
    /** Ticks a golem walks toward a plant before it leaves it. */
    private static final int TRAVEL_TICKS = 200;

    private final WorkerGolem golem;
    private @Nullable BlockPos target;
    private int travelTicks;
    private long nextSearch;

    public WorkerClearVegetationGoal(WorkerGolem golem) {
        this.golem = golem;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    /** Plants that only stand in the way, and hold no fluid. */
    public static boolean isVegetation(BlockState state) {
        return (state.is(BlockTags.REPLACEABLE_BY_TREES) || state.is(Blocks.VINE) || state.is(Blocks.GLOW_LICHEN))
            && state.getFluidState().isEmpty();
    }

    @Override
    public boolean canUse() {
        if (!(golem.level() instanceof ServerLevel level) || golem.getChestPos() == null || !golem.getCarried().isEmpty()
            || level.getGameTime() < nextSearch)
            return false;
        nextSearch = level.getGameTime() + SEARCH_TICKS;
        BlockPos home = golem.getChestPos();
        int r = golem.vegetationRadius();
        target = StreamSupport.stream(BlockPos.betweenClosed(home.offset(-r, -r, -r), home.offset(r, r, r)).spliterator(), false)
            .filter(p -> isVegetation(level.getBlockState(p))).map(BlockPos::immutable)
            .min(Comparator.comparingDouble(p -> golem.distanceToSqr(Vec3.atCenterOf(p))))
            .filter(p -> golem.canTakeWorkPath(golem.getNavigation().createPath(p, 1))).orElse(null);
        return target != null;
    }

    @Override
    public boolean canContinueToUse() {
        return target != null && travelTicks < TRAVEL_TICKS && golem.getCarried().isEmpty();
    }

    @Override
    public void start() {
        travelTicks = 0;
    }

    @Override
    public void stop() {
        target = null;
        golem.getNavigation().stop();
    }

    @Override
    public void tick() {
        if (!(golem.level() instanceof ServerLevel level) || target == null)
            return;
        if (golem.position().distanceTo(Vec3.atBottomCenterOf(target)) > 2.5) {
            if (travelTicks++ % 20 == 0 || golem.getNavigation().isDone())
                golem.getNavigation().moveTo(target.getX() + .5, target.getY(), target.getZ() + .5, 1);
            return;
        }
        if (isVegetation(level.getBlockState(target)))
            BlockHelper.destroyBlock(level, target, 1f, golem::carry);
        target = null;
    }
}
