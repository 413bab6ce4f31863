// Stand-in for Minecraft's net.minecraft.world.entity.Mob: a living entity run by its goals, only what workling
// calls. Vanilla's own mob AI is not rebuilt: a mob does what its goals tell it.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    private final PathNavigation navigation;
    private final LookControl lookControl = new LookControl();
    private boolean noAi;

    /** The navigation is made and the goals are registered here, before the subclass's fields are set, as in the game. */
    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        navigation = createNavigation(level);
        registerGoals();
    }

    /**
     * The game makes a GroundPathNavigation here, while this stub's PathNavigation does the search
     * and the walk itself.
     */
    protected PathNavigation createNavigation(Level level) {
        return new PathNavigation(this, level);
    }

    protected void registerGoals() {
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    public LookControl getLookControl() {
        return lookControl;
    }

    /** A mob without AI runs no goals and walks no path. */
    public void setNoAi(boolean noAi) {
        this.noAi = noAi;
    }

    public boolean isNoAi() {
        return noAi;
    }

    /** On the server the goals run, then the mob walks its path. */
    @Override
    public void aiStep() {
        super.aiStep();
        if (!level().isClientSide() && !noAi) {
            goalSelector.tick();
            navigation.tick();
        }
    }
}
