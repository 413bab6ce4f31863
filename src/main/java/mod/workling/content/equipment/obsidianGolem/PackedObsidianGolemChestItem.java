/*
 * Adds nothing to BlockItem: the item places whichever chest block it is constructed with.
 */
package mod.workling.content.equipment.obsidianGolem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;

/**
 * A obsidian warrior golem chest with its golem packed inside; it places the chest block.
 */
public class PackedObsidianGolemChestItem extends BlockItem {

    public PackedObsidianGolemChestItem(Block chest, Properties properties) {
        super(chest, properties);
    }
}
