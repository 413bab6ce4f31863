/*
 * An item with no behaviour of its own beyond what Item gives.
 */
package mod.workling.content.materials;

import net.minecraft.world.item.Item;

/**
 * A nugget of experience.
 */
public class ExperienceNuggetItem extends Item {

    public ExperienceNuggetItem(Properties properties) {
        super(properties);
    }
}
