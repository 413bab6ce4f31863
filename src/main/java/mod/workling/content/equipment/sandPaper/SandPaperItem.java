/*
 * A plain item whose behaviour comes only from its properties.
 */
package mod.workling.content.equipment.sandPaper;

import net.minecraft.world.item.Item;

/**
 * Sand paper.
 */
public class SandPaperItem extends Item {

    public SandPaperItem(Properties properties) {
        super(properties);
    }
}
