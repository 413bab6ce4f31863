package mod.workling.foundation.blockEntity.behaviour;

/**
 * The kind of a {@link BlockEntityBehaviour}, by which a block entity's behaviour of that kind is found.
 */
public class BehaviourType<T extends BlockEntityBehaviour> {
}
