/*
 * Base for connector blocks: it adds the six-way FACING property to the block state, so subclasses
 * only need to choose the facing at placement.
 */
package mod.workling.content.electricity.connector.base;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * An electric connector, mounted on the face of a block it draws from or feeds.
 */
public abstract class AbstractConnectorBlock extends Block {

    /** The way the connector faces, away from the block it is mounted on. */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;

    protected AbstractConnectorBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // A subclass adding its own properties must still call this, or FACING is absent from its
        // states and setting it at placement throws.
        super.createBlockStateDefinition(builder.add(FACING));
    }
}
