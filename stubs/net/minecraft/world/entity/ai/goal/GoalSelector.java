// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.GoalSelector: only what workling calls. Each tick,
// running goals that can no longer go on stop; then, by priority (lower first), a goal starts when it can be used and
// every running goal that holds one of its flags is less important, and those goals stop for it; then every running
// goal ticks.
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
            if (w.running && !w.getGoal().canContinueToUse())
                stop(w);
        for (WrappedGoal w : goals.stream().sorted(Comparator.comparingInt(WrappedGoal::getPriority)).toList())
            if (!w.running && replaces(w) && w.getGoal().canUse()) {
                for (WrappedGoal other : goals)
                    if (other.running && sharesFlag(other, w))
                        stop(other);
                w.running = true;
                w.getGoal().start();
            }
        for (WrappedGoal w : goals)
            if (w.running)
                w.getGoal().tick();
    }

    private static void stop(WrappedGoal w) {
        w.running = false;
        w.getGoal().stop();
    }

    /** No running goal that holds one of the candidate's flags is as important as the candidate or more. */
    private boolean replaces(WrappedGoal candidate) {
        // Every running goal counts as interruptible here, while the game keeps one whose
        // isInterruptable is false.
        return goals.stream().noneMatch(w -> w.running && sharesFlag(w, candidate) && w.getPriority() <= candidate.getPriority());
    }

    private static boolean sharesFlag(WrappedGoal a, WrappedGoal b) {
        return a.getGoal().getFlags().stream().anyMatch(b.getGoal().getFlags()::contains);
    }
}
