/*
 * A plain item; its food and Haste come wholly from the properties passed in.
 */
package mod.workling.content.equipment;

import net.minecraft.world.item.Item;

/**
 * Builder's Tea: a drink; its food and Haste come with the item's properties.
 */
public class BuildersTeaItem extends Item {

    public BuildersTeaItem(Properties properties) {
        super(properties);
    }
}
