/*
 * An item that adds nothing to the plain Item it extends.
 */
package mod.workling.content.logistics.tableCloth;

import net.minecraft.world.item.Item;

/**
 * A shopping list.
 */
public class ShoppingListItem extends Item {

    public ShoppingListItem(Properties properties) {
        super(properties);
    }
}
