package mod.workling.content.equipment.andesiteGolem;

/**
 * Where a resting golem goes.
 */
public enum GolemRestHoming {
    /** On top of its own chest. */
    OWN_CHEST
}
