/*
 * A goal for a WorkerGolem that searches, at most once a second, its work cube for the nearest
 * block that matches the target predicate, takes bone meal and has a path the golem accepts. It
 * then walks there, gives up after 300 ticks, spends one bone meal from the chest's personal stock
 * and records the use. The target position links canUse, tick and stop, and a null target ends the
 * goal.
 */
package mod.workling.content.equipment.andesiteGolem;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.function.Predicate;
import java.util.stream.StreamSupport;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BonemealSource;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Spends the chest's bone meal on the nearest growable target in the work area: crops by default.
 */
public class AndesiteGolemBonemealGoal extends Goal {

    private final WorkerGolem golem;
    private final Predicate<BlockState> target;
    private @Nullable BlockPos pos;
    private int travelTicks;
    /**
     * Game time before which canUse will not search again.
     */
    private long nextSearch;

    public AndesiteGolemBonemealGoal(WorkerGolem golem) {
        this(golem, state -> state.is(BlockTags.CROPS));
    }

    public AndesiteGolemBonemealGoal(WorkerGolem golem, Predicate<BlockState> target) {
        this.golem = golem;
        this.target = target;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        // These early exits leave nextSearch as it was, so they are checked again on the next
        // tick.
        if (!(golem.level() instanceof ServerLevel level) || golem.getChestPos() == null || !golem.hasRequiredTool()
            || level.getGameTime() < nextSearch)
            return false;
        // Set before the chest check, so a golem without bone meal still waits 20 ticks before
        // asking again.
        nextSearch = level.getGameTime() + 20;
        AndesiteGolemChestBlockEntity chest = golem.getChest();
        if (chest == null || chest.personalCount(Items.BONE_MEAL) == 0)
            return false;
        BlockPos home = golem.getChestPos();
        int r = golem.workRadius();
        // Every block in the cube is tested and sorted by straight-line distance; only then are
        // paths built, nearest first, and findFirst stops at the first one accepted. immutable()
        // is needed because betweenClosed reuses one mutable position.
        pos = StreamSupport.stream(BlockPos.betweenClosed(home.offset(-r, -r, -r), home.offset(r, r, r)).spliterator(), false)
            .filter(p -> growable(level, p)).map(BlockPos::immutable)
            .sorted(Comparator.comparingDouble(p -> golem.distanceToSqr(Vec3.atCenterOf(p))))
            .filter(p -> golem.canTakeWorkPath(golem.getNavigation().createPath(p, 1)))
            .findFirst().orElse(null);
        return pos != null;
    }

    private boolean growable(ServerLevel level, BlockPos p) {
        BlockState state = level.getBlockState(p);
        // The predicate narrows what the golem tends, and BonemealSource.MOB asks whether a mob
        // may use bone meal here.
        return target.test(state) && state.getBlock() instanceof BonemealableBlock block
            && block.isValidBonemealTarget(level, p, state, BonemealSource.MOB);
    }

    @Override
    public void start() {
        travelTicks = 0;
    }

    @Override
    public boolean canContinueToUse() {
        // 300 ticks, 15 seconds at 20 ticks a second, bounds the walk; tick clears pos after one
        // try, which also ends the goal.
        return pos != null && travelTicks < 300;
    }

    @Override
    public void stop() {
        // Clearing the target makes the next canUse search afresh.
        pos = null;
        golem.getNavigation().stop();
    }

    @Override
    public void tick() {
        if (!(golem.level() instanceof ServerLevel level))
            return;
        // Acts once within 2.5 blocks of the block's centre.
        if (golem.position().distanceTo(Vec3.atCenterOf(pos)) > 2.5) {
            if (travelTicks++ % 20 == 0 || golem.getNavigation().isDone())
                golem.getNavigation().moveTo(pos.getX() + .5, pos.getY(), pos.getZ() + .5, 1);
            return;
        }
        AndesiteGolemChestBlockEntity chest = golem.getChest();
        BlockState state = level.getBlockState(pos);
        // Growability is checked again on arrival because the block may have grown or changed, and
        // only then is bone meal taken, so none is spent on a spent target.
        if (chest != null && growable(level, pos) && !chest.takePersonal(s -> s.is(Items.BONE_MEAL)).isEmpty()) {
            ((BonemealableBlock) state.getBlock()).performBonemeal(level, level.getRandom(), pos, state, BonemealSource.MOB);
            level.levelEvent(1505, pos, 15);
            golem.recordBonemealUse();
        }
        // Cleared whether or not it worked, so each run makes exactly one attempt.
        pos = null;
    }
}
