package mod.workling.content.equipment.andesiteGolem;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.golem.AbstractGolem;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * A golem that builds the schematic loaded in its builder chest, with the golems of the chests that help it.
 */
public class BuilderGolem extends WorkerGolem {

    /** Set while its build goal runs; the site hands the claims of a golem that stopped back. */
    public boolean working;
    /** Assigned while the goals are registered, during the Mob constructor, so it takes no initializer. */
    private BuilderWorkGoal buildGoal;

    public BuilderGolem(EntityType<? extends AbstractGolem> type, Level level) {
        super(type, level);
    }

    /** Only the build goal: no paving, no work profile. */
    @Override
    protected void registerJobGoals() {
        goalSelector.addGoal(2, buildGoal = new BuilderWorkGoal(this));
    }

    /** Drops go straight into the build's material slots, so the golem gathers no loose items. */
    @Override
    protected boolean collectsLooseItems() {
        return false;
    }

    @Nullable
    public BuilderWorkGoal buildGoal() {
        return buildGoal;
    }
}
