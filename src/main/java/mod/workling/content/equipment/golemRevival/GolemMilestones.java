package mod.workling.content.equipment.golemRevival;

import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;

/**
 * Milestones golems reach for their owners.
 */
public final class GolemMilestones {

    private GolemMilestones() {}

    /** Marks the milestone for the owner of the chest, which keeps it until its owner is told; a chest of no one reaches none. */
    public static void ownerOf(AndesiteGolemChestBlockEntity chest, String id) {
        if (chest.getOwner() != null)
            chest.markPendingMilestone(id);
    }
}
