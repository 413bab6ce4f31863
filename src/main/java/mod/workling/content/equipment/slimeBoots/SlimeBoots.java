/*
 * Only adjusts the builder it is given, setting the stack size to 1 and making the item equippable
 * on the feet, and returns the same builder so calls can chain.
 */
package mod.workling.content.equipment.slimeBoots;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;

/**
 * Slime boots: a single pair, worn on the feet.
 */
public class SlimeBoots {

    public static Item.Properties properties(Item.Properties properties) {
        return properties.stacksTo(1).equippable(EquipmentSlot.FEET);
    }
}
