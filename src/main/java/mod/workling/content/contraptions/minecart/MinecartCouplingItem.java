/*
 * A plain item with no behaviour of its own; all its properties come from the caller.
 */
package mod.workling.content.contraptions.minecart;

import net.minecraft.world.item.Item;

/**
 * Couples two minecarts.
 */
public class MinecartCouplingItem extends Item {

    public MinecartCouplingItem(Properties properties) {
        super(properties);
    }
}
