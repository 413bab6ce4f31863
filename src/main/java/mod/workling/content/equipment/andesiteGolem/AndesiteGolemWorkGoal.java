package mod.workling.content.equipment.andesiteGolem;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A worker's job, by its profile. The jobs' own work (felling, harvesting) is not part of this build, so the goal
 * finds nothing to do and leaves the golem to its other goals.
 */
public class AndesiteGolemWorkGoal extends Goal {

    /** The kinds of work. */
    public enum WorkProfile {
        FARMER, LUMBERJACK
    }

    private final WorkerGolem golem;
    private final WorkProfile profile;

    public AndesiteGolemWorkGoal(WorkerGolem golem, WorkProfile profile) {
        this.golem = golem;
        this.profile = profile;
    }

    @Override
    public boolean canUse() {
        return false;
    }

    public static boolean isNetherFungus(BlockState state) {
        return state.is(Blocks.CRIMSON_FUNGUS) || state.is(Blocks.WARPED_FUNGUS);
    }
}
