/*
 * A plain item for the capacitor, with no behaviour beyond Item.
 */
package mod.workling.content.electricity.item;

import net.minecraft.world.item.Item;

/**
 * A capacitor component.
 */
public class CapacitorItem extends Item {

    public CapacitorItem(Properties properties) {
        super(properties);
    }
}
