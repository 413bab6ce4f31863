/*
 * Places a tunnel block on top of a belt. On placement it copies the horizontal axis of the belt's
 * facing, it stays only while a BeltBlock lies directly beneath it, and its shape is one fixed
 * box. The axis property is added on top of whatever the parent's state definition already holds.
 */
package mod.workling.content.logistics.tunnel;

import mod.workling.content.kinetics.belt.BeltBlock;
import mod.workling.content.logistics.WoodTintedBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A tunnel over a belt, running along the belt's axis and tinted in a wood. It stands on the belt alone and leaves
 * the belt bare.
 */
public class BeltTunnelBlock extends WoodTintedBlock {

    public static final EnumProperty<Direction.Axis> HORIZONTAL_AXIS = BlockStateProperties.HORIZONTAL_AXIS;
    /** Up to its lid, whose top lies half a pixel under the block's. */
    private static final VoxelShape SHAPE = box(0, 0, 0, 16, 15.5, 16);

    public BeltTunnelBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The builder gets the axis before the parent adds its own properties.
        super.createBlockStateDefinition(builder.add(HORIZONTAL_AXIS));
    }

    /** Along the belt under it. */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState tunnel = super.getStateForPlacement(context);
        // With no belt below, the tunnel keeps the parent's default axis, and canSurvive then
        // decides whether it stays.
        BlockState belt = context.getLevel().getBlockState(context.getClickedPos().below());
        return belt.getBlock() instanceof BeltBlock
                ? tunnel.setValue(HORIZONTAL_AXIS, belt.getValue(BeltBlock.HORIZONTAL_FACING).getAxis())
                : tunnel;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Only the block type is checked, so a belt below in any state or facing keeps the tunnel.
        return level.getBlockState(pos.below()).getBlock() instanceof BeltBlock;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
}
