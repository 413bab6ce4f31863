// Stand-in for Minecraft's net.minecraft.world.level.block.SlabBlock: only what workling calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

/**
 * Does not implement SimpleWaterloggedBlock, unlike Minecraft's slab, which takes water unless it
 * is double.
 */
public class SlabBlock extends Block {
    public static final EnumProperty<SlabType> TYPE = BlockStateProperties.SLAB_TYPE;

    public SlabBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(TYPE, SlabType.BOTTOM));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(TYPE, BlockStateProperties.WATERLOGGED);
    }

    /** A waterlogged slab holds a source of water. */
    @Override
    protected FluidState getFluidState(BlockState state) {
        return (state.getValue(BlockStateProperties.WATERLOGGED) ? Fluids.WATER : Fluids.EMPTY).defaultFluidState();
    }
}
