/*
 * Defines the golem that works a builder chest's site. Its only job goal is the build goal, it
 * picks up no loose items, and its pathing refuses end cells inside the site's route box that the
 * site does not let golems walk on. The working flag is set and cleared by the build goal.
 */
package mod.workling.content.equipment.andesiteGolem;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.animal.golem.AbstractGolem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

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
        // Kept in the field so buildGoal() returns the same instance the goal selector runs.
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

    /** Within the route box of the build it works on, the golem stands only where the site lets golems walk. */
    @Override
    protected PathNavigation createNavigation(Level level) {
        return new PathNavigation(this, level) {
            @Override
            public boolean isStableDestination(BlockPos cell) {
                // The stock check runs first, so this can only narrow what the standard navigation
                // accepts.
                if (!super.isStableDestination(cell))
                    return false;
                AndesiteGolemChestBlockEntity chest = getChest();
                BuilderProject site = chest != null && chest.isBuilder() ? chest.builder().workProject() : null;
                BoundingBox box = site == null ? null : site.routeBox();
                // The site's rule applies only inside the route box and only on a server level.
                // With no builder chest, no route box, a cell outside the box or a client level,
                // any cell that passed the stock check is accepted.
                return box == null || !box.isInside(cell) || !(level instanceof ServerLevel server) || site.walkOn(server, cell);
            }
        };
    }
}
