/*
 * A plain item for tree fertilizer, with no behaviour of its own.
 */
package mod.workling.content.equipment;

import net.minecraft.world.item.Item;

/**
 * Tree fertilizer.
 */
public class TreeFertilizerItem extends Item {

    public TreeFertilizerItem(Properties properties) {
        super(properties);
    }
}
