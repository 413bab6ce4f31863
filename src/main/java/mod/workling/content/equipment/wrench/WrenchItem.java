package mod.workling.content.equipment.wrench;

import net.minecraft.world.item.Item;

/**
 * The maintenance wrench.
 */
public class WrenchItem extends Item {

    public WrenchItem(Properties properties) {
        super(properties);
    }
}
