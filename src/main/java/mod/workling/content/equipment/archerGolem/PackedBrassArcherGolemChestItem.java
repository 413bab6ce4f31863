/*
 * An item that places the chest block it is built with, using plain block-item behaviour with
 * nothing added of its own.
 */
package mod.workling.content.equipment.archerGolem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;

/**
 * A brass archer and ice warrior golem chest with its golem packed inside; it places the chest block.
 */
public class PackedBrassArcherGolemChestItem extends BlockItem {

    public PackedBrassArcherGolemChestItem(Block chest, Properties properties) {
        super(chest, properties);
    }
}
