package mod.workling.content.equipment.redstoneGolem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;

/**
 * A stocker golem chest with its golem packed inside; it places the chest block.
 */
public class PackedRedstoneGolemChestItem extends BlockItem {

    public PackedRedstoneGolemChestItem(Block chest, Properties properties) {
        super(chest, properties);
    }
}
