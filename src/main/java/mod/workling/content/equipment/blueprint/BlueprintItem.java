/*
 * A plain item with nothing added to its base behaviour.
 */
package mod.workling.content.equipment.blueprint;

import net.minecraft.world.item.Item;

/**
 * A crafting blueprint.
 */
public class BlueprintItem extends Item {

    public BlueprintItem(Properties properties) {
        super(properties);
    }
}
