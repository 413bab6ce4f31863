/*
 * A plain item with no behaviour beyond the properties it is given.
 */
package mod.workling.content.equipment.redstoneGolem;

import net.minecraft.world.item.Item;

/**
 * The stocker golem's package.
 */
public class StockerPackageItem extends Item {

    public StockerPackageItem(Properties properties) {
        super(properties);
    }
}
