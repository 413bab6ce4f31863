/*
 * Adds nothing to BlockItem: the item places whichever chest block it is constructed with.
 */
package mod.workling.content.equipment.netheriteGolem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;

/**
 * A netherite warrior golem chest with its golem packed inside; it places the chest block.
 */
public class PackedNetheriteGolemChestItem extends BlockItem {

    public PackedNetheriteGolemChestItem(Block chest, Properties properties) {
        super(chest, properties);
    }
}
