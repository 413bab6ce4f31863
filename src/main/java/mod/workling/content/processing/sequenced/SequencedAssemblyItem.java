/*
 * Plain item type for unfinished pieces, with no behaviour beyond Item; the constructor only
 * forwards the properties.
 */
package mod.workling.content.processing.sequenced;

import net.minecraft.world.item.Item;

/**
 * An unfinished item between the steps of a sequenced assembly.
 */
public class SequencedAssemblyItem extends Item {

    public SequencedAssemblyItem(Properties properties) {
        super(properties);
    }
}
