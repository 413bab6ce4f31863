/*
 * The large connector, which takes its facing from the clicked face when it is placed.
 */
package mod.workling.content.electricity.connector.large;

import mod.workling.content.electricity.connector.base.AbstractConnectorBlock;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The large connector, mounted on the clicked face.
 */
public class LargeConnectorBlock extends AbstractConnectorBlock {

    public LargeConnectorBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Clicking a block's north side gives NORTH, so the connector's back rests on that block.
        return defaultBlockState().setValue(FACING, context.getClickedFace());
    }
}
