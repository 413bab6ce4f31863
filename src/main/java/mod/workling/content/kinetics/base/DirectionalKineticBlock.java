/*
 * Base for kinetic blocks with a six-way FACING: it adds that property and takes the rotation axis
 * from it, leaving shaft faces to subclasses.
 */
package mod.workling.content.kinetics.base;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/**
 * A kinetic block that faces one of the six directions and turns about its facing's axis.
 */
public abstract class DirectionalKineticBlock extends DirectionalBlock implements IRotate {

    protected DirectionalKineticBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Subclasses add their own properties and then call this, so FACING is always present.
        super.createBlockStateDefinition(builder.add(FACING));
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        return state.getValue(FACING).getAxis();
    }
}
