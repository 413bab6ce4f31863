/*
 * Reuses the andesite packed chest item unchanged and passes the chest block and properties
 * straight through, so placing it behaves as PackedAndesiteGolemChestItem does.
 */
package mod.workling.content.equipment.redstoneGolem;

import mod.workling.content.equipment.andesiteGolem.PackedAndesiteGolemChestItem;

import net.minecraft.world.level.block.Block;

/**
 * A stocker golem chest with its golem packed inside; it places the chest with its stocker, as the other packed
 * chests do.
 */
public class PackedRedstoneGolemChestItem extends PackedAndesiteGolemChestItem {

    public PackedRedstoneGolemChestItem(Block chest, Properties properties) {
        super(chest, properties);
    }
}
