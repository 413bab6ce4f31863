/*
 * Queues milestones on a golem's chest and later turns them into advancements: ownerOf records one
 * by id, and handOver pays out the queue to the owner once they are online.
 */
package mod.workling.content.equipment.golemRevival;

import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;
import mod.workling.foundation.advancement.AllAdvancements;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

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

    /** While its owner is online, the chest's pending milestones go to the owner as the advancements of their names. */
    public static void handOver(ServerLevel level, AndesiteGolemChestBlockEntity chest) {
        // The owner is looked up among online players only. When they are offline nothing is
        // taken, so the milestones stay pending for a later call.
        ServerPlayer owner = chest.getOwner() == null ? null : level.getServer().getPlayerList().getPlayer(chest.getOwner());
        if (owner != null)
            for (String id : chest.takePendingMilestones())
                new AllAdvancements.Entry(id).awardTo(owner);
    }
}
