/*
 * Never runs: canUse always returns false, so the golem's goal selector never starts this goal.
 */
package mod.workling.content.equipment.andesiteGolem;

import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Paves the way home. Its rules are not part of this build, so the goal finds nothing to do.
 */
public class WorkerPaveHomeGoal extends Goal {

    private final WorkerGolem golem;

    public WorkerPaveHomeGoal(WorkerGolem golem) {
        this.golem = golem;
    }

    @Override
    public boolean canUse() {
        return false;
    }
}
