/*
 * Declares a copycat step, a box half high and half deep built for NORTH, which VoxelShaper
 * rotates to the horizontal direction the player faced when placing it. prepareMaterial lines up a
 * material that has an axis with the step's facing before the material is used.
 */
package mod.workling.content.decoration.copycat;

import net.createmod.catnip.api.math.VoxelShaper;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * A copycat step, half a block high and half deep, facing the way the player looked; a material with an axis lies
 * along that facing.
 */
public class CopycatStepBlock extends CopycatBlock {

    /**
     * Only the four horizontal directions, so a step never faces up or down.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    public CopycatStepBlock(Properties properties) {
        super(properties, Direction.NORTH, VoxelShaper.forDirectional(Block.box(0, 0, 0, 16, 8, 8), Direction.NORTH));
    }

    @Override
    protected EnumProperty<Direction> facing() {
        return FACING;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection());
    }

    @Override
    protected BlockState prepareMaterial(BlockState state, BlockState material) {
        // A step facing east sets an axis material to X, and one facing north or south sets it to
        // Z; materials without AXIS pass through unchanged.
        return material.hasProperty(BlockStateProperties.AXIS)
            ? material.setValue(BlockStateProperties.AXIS, state.getValue(FACING).getAxis()) : material;
    }
}
