/*
 * A plain item for spools, with no behaviour of its own.
 */
package mod.workling.content.electricity.item;

import net.minecraft.world.item.Item;

/**
 * A spool, empty or wound with wire.
 */
public class WireSpool extends Item {

    public WireSpool(Properties properties) {
        super(properties);
    }
}
