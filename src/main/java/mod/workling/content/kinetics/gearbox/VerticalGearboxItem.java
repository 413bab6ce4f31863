/*
 * A plain item type for the vertical gearbox, adding no behaviour of its own.
 */
package mod.workling.content.kinetics.gearbox;

import net.minecraft.world.item.Item;

/**
 * The gearbox placed on its side.
 */
public class VerticalGearboxItem extends Item {

    public VerticalGearboxItem(Properties properties) {
        super(properties);
    }
}
