/*
 * A plain item with no behaviour of its own; all its properties come from the caller.
 */
package mod.workling.content.contraptions.glue;

import net.minecraft.world.item.Item;

/**
 * Super glue: single-stack, with 99 uses.
 */
public class SuperGlueItem extends Item {

    public SuperGlueItem(Properties properties) {
        super(properties);
    }
}
