/*
 * Item type for the blaze burner. The constructor is private, so instances are made only through
 * the empty factory, which passes the properties straight through.
 */
package mod.workling.content.processing.burner;

import net.minecraft.world.item.Item;

/**
 * The blaze burner as an item; the empty one holds no blaze yet.
 */
public class BlazeBurnerBlockItem extends Item {

    private BlazeBurnerBlockItem(Properties properties) {
        super(properties);
    }

    public static BlazeBurnerBlockItem empty(Properties properties) {
        return new BlazeBurnerBlockItem(properties);
    }
}
