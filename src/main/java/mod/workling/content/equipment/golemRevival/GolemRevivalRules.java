/*
 * A decision table for the revival pumpkin that takes plain booleans and touches no world state.
 */
package mod.workling.content.equipment.golemRevival;

/**
 * Whether a revival pumpkin brings a golem back.
 */
public final class GolemRevivalRules {

    private GolemRevivalRules() {}

    public enum Outcome {
        /** A fresh golem takes the dead one's place. */
        REVIVE,
        /** No golem chest below: the pumpkin is just placed. */
        NO_CHEST,
        /** The chest belongs to another kind of golem. */
        OTHER_KIND,
        /** The chest has no golem to bring back. */
        NO_GOLEM,
        /** The chest's golem is not known to be dead. */
        NOT_DEAD
    }

    /** Only a dead golem of the pumpkin's own kind, linked to the chest below, comes back. */
    public static Outcome decide(boolean chestBelow, boolean kindMatches, boolean linked, boolean knownDead) {
        // The checks run in this order and the first one that fails names the outcome. With no
        // chest below, the other three flags are ignored; a linked chest of the right kind whose
        // golem is not known dead gives NOT_DEAD.
        if (!chestBelow)
            return Outcome.NO_CHEST;
        if (!kindMatches)
            return Outcome.OTHER_KIND;
        if (!linked)
            return Outcome.NO_GOLEM;
        return knownDead ? Outcome.REVIVE : Outcome.NOT_DEAD;
    }
}
