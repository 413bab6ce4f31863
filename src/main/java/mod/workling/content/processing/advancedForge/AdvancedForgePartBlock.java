/*
 * Part blocks of the advanced forge keep FACING and CELL in their state and hold no data of their
 * own. getMaster works back from a part to the forge's origin with
 * AdvancedForgeStructure.originFromCell, then forward to cell MASTER with cellPos. Removing a part
 * uses that position to break the master with drops. Any code that places parts must set both
 * properties, or the master cannot be found.
 */
package mod.workling.content.processing.advancedForge;

import mod.workling.AllBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * One of the forge's eleven cells that are not its master. A part knows its cell and the forge's facing, which lead
 * back to the master; it holds nothing of its own.
 */
public class AdvancedForgePartBlock extends HorizontalDirectionalBlock {

    /** The cell this part fills, numbered as in {@link AdvancedForgeStructure}. */
    public static final IntegerProperty CELL = IntegerProperty.create("cell", 0, AdvancedForgeStructure.CELLS - 1);

    public AdvancedForgePartBlock(Properties properties) {
        super(properties);
    }

    /** The position of the master this part belongs to. */
    public static BlockPos getMaster(BlockState state, BlockPos pos) {
        // Worked example, facing north: a part in cell 9 goes 1 west and 2 down to the origin, and
        // master cell 4 is 1 up from there. The master is therefore 1 west and 1 down of the part.
        return AdvancedForgeStructure.cellPos(
            AdvancedForgeStructure.originFromCell(pos, state.getValue(FACING), state.getValue(CELL)),
            state.getValue(FACING), AdvancedForgeStructure.MASTER);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be in the state definition, because getMaster reads FACING and CELL
        // back from the state.
        super.createBlockStateDefinition(builder.add(FACING, CELL));
    }

    /** A part taken away breaks the master, with its drops, which takes the other parts with it. */
    @Override
    public void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
        super.affectNeighborsAfterRemoval(state, level, pos, movedByPiston);
        // The removed state still carries FACING and CELL, so the master is found even though the
        // part is already gone.
        BlockPos master = getMaster(state, pos);
        // A master is destroyed only while its position still holds a forge block. A part removed
        // after its master is gone, or whose master position now holds another block, breaks
        // nothing.
        if (level.getBlockState(master).is(AllBlocks.ADVANCED_FORGE.get()))
            level.destroyBlock(master, true);
    }
}
