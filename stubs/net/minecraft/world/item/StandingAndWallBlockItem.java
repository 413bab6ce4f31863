// Stand-in for Minecraft's net.minecraft.world.item.StandingAndWallBlockItem: only what workling calls.
package net.minecraft.world.item;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;

public class StandingAndWallBlockItem extends BlockItem {
    public StandingAndWallBlockItem(Block block, Block wallBlock, Direction attachmentDirection, Properties properties) {
        super(block, properties);
        BY_BLOCK.put(wallBlock, this);
    }
}
