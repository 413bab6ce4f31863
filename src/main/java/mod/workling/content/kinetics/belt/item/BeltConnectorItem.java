package mod.workling.content.kinetics.belt.item;

import mod.workling.content.kinetics.belt.BeltTrim;

import net.minecraft.world.item.Item;

/**
 * The mechanical belt as an item, plain or with a trim.
 */
public class BeltConnectorItem extends Item {

    public BeltConnectorItem(Properties properties) {
        super(properties);
    }

    public BeltConnectorItem(Properties properties, BeltTrim trim) {
        super(properties);
    }
}
