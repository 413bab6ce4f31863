package mod.workling.content.logistics.box;

import net.minecraft.world.item.Item;

/**
 * A package, one per package style.
 */
public class PackageItem extends Item {

    public PackageItem(Properties properties) {
        super(properties);
    }
}
