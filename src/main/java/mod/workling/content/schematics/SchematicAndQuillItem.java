/*
 * Plain item type; the constructor only forwards the properties.
 */
package mod.workling.content.schematics;

import net.minecraft.world.item.Item;

/**
 * A schematic and quill.
 */
public class SchematicAndQuillItem extends Item {

    public SchematicAndQuillItem(Properties properties) {
        super(properties);
    }
}
