/*
 * Declares the scaffold block with one state flag, BOTTOM, which is true while the block beneath
 * is not another scaffold piece.
 */
package mod.workling.content.equipment.andesiteGolem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Andesite scaffolding, which builder golems put up around a build and take down after it. A piece that does not
 * stand on another piece is a bottom piece.
 */
public class BuilderScaffoldBlock extends Block {

    public static final BooleanProperty BOTTOM = BlockStateProperties.BOTTOM;

    public BuilderScaffoldBlock(Properties properties) {
        // noOcclusion keeps the block from hiding the faces of blocks next to it.
        super(properties.noOcclusion());
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BOTTOM);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
        Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        // Only a change below matters: a scaffold placed under a bottom piece clears its BOTTOM,
        // and breaking that piece sets BOTTOM again. The block has no placement hook, so the work
        // goal computes the first state by calling this with DOWN.
        return direction == Direction.DOWN ? state.setValue(BOTTOM, !neighborState.is(this)) : state;
    }
}
