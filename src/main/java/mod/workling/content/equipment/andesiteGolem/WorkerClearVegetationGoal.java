package mod.workling.content.equipment.andesiteGolem;

import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Clears vegetation within the worker's vegetation radius. Its rules are not part of this build, so the goal finds nothing to do.
 */
public class WorkerClearVegetationGoal extends Goal {

    private final WorkerGolem golem;

    public WorkerClearVegetationGoal(WorkerGolem golem) {
        this.golem = golem;
    }

    @Override
    public boolean canUse() {
        return false;
    }
}
