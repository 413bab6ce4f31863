package mod.workling.content.equipment.andesiteGolem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;

/**
 * A andesite-family golem chest with its golem packed inside; it places the chest block.
 */
public class PackedAndesiteGolemChestItem extends BlockItem {

    public PackedAndesiteGolemChestItem(Block chest, Properties properties) {
        super(chest, properties);
    }
}
