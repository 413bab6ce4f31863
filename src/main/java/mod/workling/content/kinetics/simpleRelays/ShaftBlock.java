/*
 * A shaft with only the axis state it inherits and no behaviour of its own.
 */
package mod.workling.content.kinetics.simpleRelays;

/**
 * A plain shaft.
 */
public class ShaftBlock extends AbstractSimpleShaftBlock {

    public ShaftBlock(Properties properties) {
        super(properties);
    }
}
