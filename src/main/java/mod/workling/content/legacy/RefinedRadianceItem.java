/*
 * A plain item with no behaviour beyond what the properties passed in give it.
 */
package mod.workling.content.legacy;

import net.minecraft.world.item.Item;

/**
 * Refined radiance.
 */
public class RefinedRadianceItem extends Item {

    public RefinedRadianceItem(Properties properties) {
        super(properties);
    }
}
