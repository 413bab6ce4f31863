/*
 * Gives the funnel a horizontal facing and one of four shapes, and works out from the belts under
 * it how the funnel should look. sidesOpen and frontOpen read the belt blocks one level down
 * through beltAlong. connectedLook uses sidesOpen to turn a retracted or extended funnel into a
 * pulling or pushing look. It returns a new state and leaves the stored one unchanged. All three
 * only read the world.
 */
package mod.workling.content.logistics.funnel;

import java.util.Locale;

import mod.workling.content.kinetics.belt.BeltBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import org.jetbrains.annotations.Nullable;

/**
 * A funnel on a belt, facing out over it. Its look depends on the belts around it (see {@link BeltFunnelModel}).
 */
public class BeltFunnelBlock extends Block {

    /**
     * The game's shared horizontal facing, so only the four compass directions occur.
     */
    public static final EnumProperty<Direction> HORIZONTAL_FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<Shape> SHAPE = EnumProperty.create("shape", Shape.class);

    public enum Shape implements StringRepresentable {
        RETRACTED, EXTENDED, PUSHING, PULLING;

        @Override
        public String getSerializedName() {
            // Lower case, so states read shape=retracted, shape=pushing and so on.
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public BeltFunnelBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(HORIZONTAL_FACING, SHAPE);
    }

    /**
     * The state the funnel is drawn as while a belt joins it at a side: a retracted funnel looks to pull, an
     * extended one to push. Null without such a belt, and for a funnel that pushes or pulls already.
     */
    public static @Nullable BlockState connectedLook(BlockGetter level, BlockPos pos, BlockState state) {
        Shape look = switch (state.getValue(SHAPE)) {
            case RETRACTED -> Shape.PULLING;
            case EXTENDED -> Shape.PUSHING;
            default -> null;
        };
        // The shape is tested first, so for a pushing or pulling funnel the belts are never looked
        // up.
        if (look != null && sidesOpen(level, pos, state) != 0)
            return state.setValue(SHAPE, look);
        return null;
    }

    /**
     * The sides a belt feeds in from, one belt below and beside the funnel running across its facing: 1 for the
     * side to the funnel's left (west when it faces north), 2 for its right, 3 for both.
     */
    public static int sidesOpen(BlockGetter level, BlockPos pos, BlockState state) {
        // Right of the facing: a funnel facing north has east on its right and west on its left.
        Direction right = state.getValue(HORIZONTAL_FACING).getClockWise();
        // The left belt sets bit 1 and the right belt bit 2, and the two are or'ed. A north-facing
        // funnel with belts to its west and east gives 1 | 2 = 3. Each side belt must run along
        // the left-right axis, x in that case; a belt there running north-south does not count.
        return (beltAlong(level, pos.below().relative(right.getOpposite()), right.getAxis()) ? 1 : 0)
            | (beltAlong(level, pos.below().relative(right), right.getAxis()) ? 2 : 0);
    }

    /** Whether a pushing funnel's front is open: a belt in front of it runs up to it. */
    public static boolean frontOpen(BlockGetter level, BlockPos pos, BlockState state) {
        Direction facing = state.getValue(HORIZONTAL_FACING);
        // A funnel in any other shape is closed at the front without a lookup. Otherwise the belt
        // must sit one block down and one ahead and run along the facing's axis, z for a funnel
        // facing north.
        return state.getValue(SHAPE) == Shape.PUSHING && beltAlong(level, pos.below().relative(facing), facing.getAxis());
    }

    /** Whether a belt at pos runs along the axis. */
    private static boolean beltAlong(BlockGetter level, BlockPos pos, Direction.Axis axis) {
        BlockState belt = level.getBlockState(pos);
        // Either direction along the axis counts, since only the axis is compared. The instanceof
        // test comes first, so getValue is never asked of a block without the belt's facing
        // property.
        return belt.getBlock() instanceof BeltBlock && belt.getValue(BeltBlock.HORIZONTAL_FACING).getAxis() == axis;
    }
}
