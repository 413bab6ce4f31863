package mod.workling.content.equipment.tool;

import net.minecraft.world.item.Item;

/**
 * The cardboard sword.
 */
public class CardboardSwordItem extends Item {

    public CardboardSwordItem(Properties properties) {
        super(properties);
    }
}
