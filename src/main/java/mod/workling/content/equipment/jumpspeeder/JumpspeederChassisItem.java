package mod.workling.content.equipment.jumpspeeder;

import net.minecraft.world.item.Item;

/**
 * The jumpspeeder's chassis as an item.
 */
public class JumpspeederChassisItem extends Item {

    public JumpspeederChassisItem(Properties properties) {
        super(properties);
    }
}
