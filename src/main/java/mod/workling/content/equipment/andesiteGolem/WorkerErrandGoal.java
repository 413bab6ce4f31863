/*
 * Walks a worker golem to the target block chosen by a subclass's canUse, then calls work there
 * once and ends. The goal stops when the target is cleared, when travelTicks walking ticks have
 * passed, or as soon as the golem carries something.
 */
package mod.workling.content.equipment.andesiteGolem;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * A worker's errand: it walks to a block and does its work there. The errand is given up when the walk takes too
 * long, or once the golem carries something home.
 */
public abstract class WorkerErrandGoal extends Goal {

    protected final WorkerGolem golem;
    /** The block the errand is at; set by canUse. */
    protected @Nullable BlockPos target;
    /** How near the golem's feet come to the block, squared, and how many ticks it walks at the most. */
    private final double reachSqr;
    private final int travelTicks;
    private int travelled;

    protected WorkerErrandGoal(WorkerGolem golem, double reachSqr, int travelTicks) {
        this.golem = golem;
        this.reachSqr = reachSqr;
        this.travelTicks = travelTicks;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    /** The work at the block, once the golem is there. */
    protected abstract void work(ServerLevel level, BlockPos at);

    @Override
    public boolean canContinueToUse() {
        // target becomes null after the work is done, which ends the goal.
        return target != null && travelled < travelTicks && golem.getCarried().isEmpty();
    }

    @Override
    public void start() {
        // The walking count starts fresh each time the errand starts.
        travelled = 0;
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
        // Distance is measured from the golem to the bottom centre of the block and compared with
        // the squared reach: 6.25 means 2.5 blocks.
        if (golem.distanceToSqr(Vec3.atBottomCenterOf(target)) > reachSqr) {
            // A path is requested on walking ticks 0, 20, 40 and so on, or whenever navigation is
            // idle. travelled counts only the ticks spent out of reach.
            if (travelled++ % 20 == 0 || golem.getNavigation().isDone())
                golem.getNavigation().moveTo(target.getX() + .5, target.getY(), target.getZ() + .5, 1);
            return;
        }
        golem.getNavigation().stop();
        work(level, target);
        // The work runs once; the cleared target ends the goal.
        target = null;
    }
}
