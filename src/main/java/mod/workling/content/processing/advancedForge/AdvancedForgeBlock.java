/*
 * Defines the master block of a twelve-cell forge structure: its facing, plus the state properties
 * that the block entity sets each tick for lit, lava level, side links and pipes. Every property
 * starts false, zero or NONE. When the master is removed, it works out the structure's origin from
 * its own position and facing. It then clears every cell that still holds a forge part block and
 * leaves other blocks alone. Through IBE it supplies the block entity class and registered type.
 */
package mod.workling.content.processing.advancedForge;

import mod.workling.AllBlockEntityTypes;
import mod.workling.AllBlocks;
import mod.workling.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * The forge's master cell, cell 4 of {@link AdvancedForgeStructure}, which holds the block entity. Its state shows
 * whether lava is in the tank, how full the reservoir is, the forges beside it that it is linked to (west is the
 * facing's counter-clockwise side, east the clockwise one) and the pipes joined to its top back cells' sides.
 */
public class AdvancedForgeBlock extends HorizontalDirectionalBlock implements IBE<AdvancedForgeBlockEntity> {

    public static final BooleanProperty LIT = BooleanProperty.create("lit");
    public static final BooleanProperty LINK_WEST = BooleanProperty.create("link_west");
    public static final BooleanProperty LINK_EAST = BooleanProperty.create("link_east");
    /** Eighths of the tank that hold lava, rounded up. */
    public static final IntegerProperty LAVA_LEVEL = IntegerProperty.create("lava_level", 0, 8);
    public static final EnumProperty<SidePipe> PIPE_WEST = EnumProperty.create("pipe_west", SidePipe.class);
    public static final EnumProperty<SidePipe> PIPE_EAST = EnumProperty.create("pipe_east", SidePipe.class);

    /** Whether a fluid pipe is joined to a side of the forge. */
    public enum SidePipe implements StringRepresentable {
        NONE, PIPE;

        @Override
        public String getSerializedName() {
            // Lower-cased names, so the values are written as none and pipe.
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }

    public AdvancedForgeBlock(Properties properties) {
        super(properties);
        // Every extra property needs a default here because it is added on top of the facing.
        registerDefaultState(defaultBlockState().setValue(LIT, false).setValue(LINK_WEST, false).setValue(LINK_EAST, false)
            .setValue(LAVA_LEVEL, 0).setValue(PIPE_WEST, SidePipe.NONE).setValue(PIPE_EAST, SidePipe.NONE));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING is declared by HorizontalDirectionalBlock but still has to be added to the
        // builder here.
        super.createBlockStateDefinition(builder.add(FACING, LIT, LINK_WEST, LINK_EAST, LAVA_LEVEL, PIPE_WEST, PIPE_EAST));
    }

    /** The master going takes the other eleven cells with it. */
    @Override
    public void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
        super.affectNeighborsAfterRemoval(state, level, pos, movedByPiston);
        // Gets the origin by treating this position as cell MASTER, then walks all the cells from
        // that origin.
        BlockPos origin = AdvancedForgeStructure.originFromCell(pos, state.getValue(FACING), AdvancedForgeStructure.MASTER);
        for (BlockPos cell : AdvancedForgeStructure.allCells(origin, state.getValue(FACING)))
            if (level.getBlockState(cell).is(AllBlocks.ADVANCED_FORGE_PART.get()))
                level.setBlock(cell, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    @Override
    public Class<AdvancedForgeBlockEntity> getBlockEntityClass() {
        return AdvancedForgeBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends AdvancedForgeBlockEntity> getBlockEntityType() {
        return AllBlockEntityTypes.ADVANCED_FORGE.get();
    }
}
