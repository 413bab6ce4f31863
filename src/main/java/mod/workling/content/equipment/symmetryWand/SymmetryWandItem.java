/*
 * A plain item with no behaviour beyond the properties it is given.
 */
package mod.workling.content.equipment.symmetryWand;

import net.minecraft.world.item.Item;

/**
 * The wand of symmetry.
 */
public class SymmetryWandItem extends Item {

    public SymmetryWandItem(Properties properties) {
        super(properties);
    }
}
