package mod.workling.content.kinetics.belt.item;

import mod.workling.AllBlocks;
import mod.workling.content.kinetics.belt.BeltTrim;

import net.minecraft.world.item.Item;

/**
 * The mechanical belt as an item, plain or with a trim.
 */
public class BeltConnectorItem extends Item {

    /** The plain belt is the belt block's item. */
    public BeltConnectorItem(Properties properties) {
        super(properties);
        BY_BLOCK.put(AllBlocks.BELT.get(), this);
    }

    public BeltConnectorItem(Properties properties, BeltTrim trim) {
        super(properties);
    }
}
