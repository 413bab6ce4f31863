/*
 * Drives a golem with a home chest and empty hands to an item lying near the chest, then takes the
 * item into its carried stack and removes the entity. The search box is the chest's block inflated
 * by workRadius.
 */
package mod.workling.content.equipment.andesiteGolem;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/**
 * Picks up items lying in the work area and carries them home.
 */
public class GolemLooseItemGoal extends Goal {

    private final AndesiteGolem golem;
    private @Nullable ItemEntity target;

    public GolemLooseItemGoal(AndesiteGolem golem) {
        this.golem = golem;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (golem.getChestPos() == null || !golem.getCarried().isEmpty())
            return false;
        // The first item the query returns is taken, not necessarily the nearest one.
        target = golem.level().getEntitiesOfClass(ItemEntity.class, new AABB(golem.getChestPos()).inflate(golem.workRadius()))
            .stream().findFirst().orElse(null);
        return target != null;
    }

    @Override
    public boolean canContinueToUse() {
        return target != null && !target.isRemoved();
    }

    @Override
    public void tick() {
        // The golem walks until it is within 1.5 blocks, asking for a new path only once the last
        // one is done.
        if (golem.position().distanceTo(target.position()) > 1.5) {
            if (golem.getNavigation().isDone())
                golem.getNavigation().moveTo(target.getX(), target.getY(), target.getZ(), 1);
            return;
        }
        golem.carry(target.getItem());
        target.discard();
        // Clearing the target ends the goal at the next canContinueToUse check.
        target = null;
    }

    @Override
    public void stop() {
        golem.getNavigation().stop();
    }
}
