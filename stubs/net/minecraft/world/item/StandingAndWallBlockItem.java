// Stand-in for Minecraft's net.minecraft.world.item.StandingAndWallBlockItem: an item that places its standing block,
// or its wall block on a wall's side; only what workling calls.
package net.minecraft.world.item;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class StandingAndWallBlockItem extends BlockItem {
    private final Block wallBlock;

    public StandingAndWallBlockItem(Block block, Block wallBlock, Direction attachmentDirection, Properties properties) {
        super(block, properties);
        this.wallBlock = wallBlock;
        BY_BLOCK.put(wallBlock, this);
    }

    /** Used on the side of a block, the wall block; else the standing one. */
    @Override
    protected BlockState getPlacementState(BlockPlaceContext context) {
        // Minecraft picks by the player's looking directions and a survival check; this stub
        // ignores attachmentDirection and uses the clicked face.
        return context.getClickedFace().getAxis().isHorizontal() ? wallBlock.getStateForPlacement(context)
                : super.getPlacementState(context);
    }
}
