/*
 * Gives every shaft-like block one state property, the axis it lies along, which subclasses read
 * to tell where rotation enters and leaves.
 */
package mod.workling.content.kinetics.simpleRelays;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * A block that passes rotation along its axis.
 */
public abstract class AbstractSimpleShaftBlock extends Block {

    /**
     * The game's shared axis property, so a state holds x, y or z.
     */
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.AXIS;

    protected AbstractSimpleShaftBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Without this the states have no AXIS, and any getValue(AXIS) in a subclass throws.
        builder.add(AXIS);
    }
}
