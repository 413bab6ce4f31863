package mod.workling.content.schematics;

import net.minecraft.world.item.Item;

/**
 * A written schematic.
 */
public class SchematicItem extends Item {

    public SchematicItem(Properties properties) {
        super(properties);
    }
}
