/*
 * Builds the sword through properties.sword with the CARDBOARD material, 3 attack damage and -2.4
 * attack speed.
 */
package mod.workling.content.equipment.tool;

import net.minecraft.world.item.Item;

/**
 * The cardboard sword: a sword of cardboard, with the game's sword figures.
 */
public class CardboardSwordItem extends Item {

    public CardboardSwordItem(Properties properties) {
        super(properties.sword(AllToolMaterials.CARDBOARD, 3, -2.4F));
    }
}
