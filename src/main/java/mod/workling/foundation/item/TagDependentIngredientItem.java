/*
 * An ordinary item built from its properties, taking the tag it depends on as a constructor
 * argument.
 */
package mod.workling.foundation.item;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/**
 * An ingredient that only matters when another mod fills the tag it depends on.
 */
public class TagDependentIngredientItem extends Item {

    public TagDependentIngredientItem(Properties properties, TagKey<Item> dependency) {
        super(properties);
    }
}
