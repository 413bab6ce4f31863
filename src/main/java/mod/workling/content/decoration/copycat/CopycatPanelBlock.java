/*
 * Declares a thin copycat plate, three pixels thick, with a shape built for UP that
 * VoxelShaper.forDirectional rotates to each facing. Placement takes the clicked face, and
 * facing() gives the six-way property to the CopycatBlock base.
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
 * A thin copycat plate, facing the face it was placed on.
 */
public class CopycatPanelBlock extends CopycatBlock {

    /**
     * All six directions, so the plate can lie on floors, hang under ceilings or sit on walls.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;

    public CopycatPanelBlock(Properties properties) {
        super(properties, Direction.UP, VoxelShaper.forDirectional(Block.box(0, 0, 0, 16, 3, 16), Direction.UP));
    }

    @Override
    protected EnumProperty<Direction> facing() {
        return FACING;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Clicking the top of a block gives UP, a plate lying on the floor; clicking a side gives
        // that side's direction.
        return defaultBlockState().setValue(FACING, context.getClickedFace());
    }
}
