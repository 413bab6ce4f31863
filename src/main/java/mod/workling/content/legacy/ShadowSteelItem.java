/*
 * A plain item with no behaviour beyond what the properties passed in give it.
 */
package mod.workling.content.legacy;

import net.minecraft.world.item.Item;

/**
 * Shadow steel.
 */
public class ShadowSteelItem extends Item {

    public ShadowSteelItem(Properties properties) {
        super(properties);
    }
}
