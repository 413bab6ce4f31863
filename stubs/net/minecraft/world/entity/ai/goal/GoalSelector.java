// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.GoalSelector: only what workling calls. Each tick,
// running goals that can no longer go on stop; then, by priority (lower first), a goal starts when it can be used
// and no running goal holds one of its flags; then every running goal ticks.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Set;

public class GoalSelector {
    private final Set<WrappedGoal> goals = new LinkedHashSet<>();

    public void addGoal(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
    }

    public Set<WrappedGoal> getAvailableGoals() {
        return goals;
    }

    public void tick() {
        for (WrappedGoal w : goals)
            if (w.running && !w.getGoal().canContinueToUse()) {
                w.running = false;
                w.getGoal().stop();
            }
        for (WrappedGoal w : goals.stream().sorted(Comparator.comparingInt(WrappedGoal::getPriority)).toList())
            if (!w.running && free(w) && w.getGoal().canUse()) {
                w.running = true;
                w.getGoal().start();
            }
        for (WrappedGoal w : goals)
            if (w.running)
                w.getGoal().tick();
    }

    private boolean free(WrappedGoal candidate) {
        return goals.stream().noneMatch(w -> w.running
                && w.getGoal().getFlags().stream().anyMatch(candidate.getGoal().getFlags()::contains));
    }
}
