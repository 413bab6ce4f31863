/*
 * A plain item with no behaviour of its own beyond what Item gives it.
 */
package mod.workling.content.equipment.goggles;

import net.minecraft.world.item.Item;

/**
 * Builder's goggles, worn on the head.
 */
public class GogglesItem extends Item {

    public GogglesItem(Properties properties) {
        super(properties);
    }
}
