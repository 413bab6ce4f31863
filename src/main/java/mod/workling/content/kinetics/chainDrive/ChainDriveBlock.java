/*
 * Defines the chain drive block's state: the shaft axis taken from the clicked face, the drive's
 * place in its chain, the chain's axis, and two frame flags kept up to date from the neighbours
 * along the chain. chainAxis turns the stored boolean into an actual axis. chainScrollDirection
 * combines ChainDriveChain's model rotation and mirroring into a sign that the renderer multiplies
 * into the texture scroll. The block entity is a plain KineticBlockEntity of the encased chain
 * drive type.
 */
package mod.workling.content.kinetics.chainDrive;

import java.util.Locale;

import mod.workling.AllBlockEntityTypes;
import mod.workling.content.kinetics.base.KineticBlockEntity;
import mod.workling.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import org.joml.Vector3f;

/**
 * An encased shaft whose chain runs on to the drives beside it. {@link #PART} says where the drive sits in its
 * chain, {@link #CONNECTED_ALONG_FIRST_COORDINATE} along which of the two other axes the chain runs, and the frame
 * flags whether the chain's negative or positive side is framed. {@link ChainDriveChain} draws the chain from them.
 */
public class ChainDriveBlock extends Block implements IBE<KineticBlockEntity> {

    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.AXIS;
    /**
     * Chooses between the two axes across the shaft; chainAxis says which of them counts as first.
     */
    public static final BooleanProperty CONNECTED_ALONG_FIRST_COORDINATE = BooleanProperty.create("connected_along_first_coordinate");
    public static final EnumProperty<Part> PART = EnumProperty.create("part", Part.class);
    /**
     * Set when the neighbour on that side along the chain axis is a chain drive with a different
     * shaft axis; FRAME_POSITIVE does the same for the other side.
     */
    public static final BooleanProperty FRAME_NEGATIVE = BooleanProperty.create("frame_negative");
    public static final BooleanProperty FRAME_POSITIVE = BooleanProperty.create("frame_positive");

    public enum Part implements StringRepresentable {
        START, MIDDLE, END, NONE;

        @Override
        public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public ChainDriveBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A new drive is part of no chain yet.
        registerDefaultState(defaultBlockState().setValue(PART, Part.NONE));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder.add(AXIS, CONNECTED_ALONG_FIRST_COORDINATE, PART, FRAME_NEGATIVE, FRAME_POSITIVE));
    }

    /** The shaft runs through the clicked face. */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Only AXIS depends on the placement; PART starts as NONE and the other properties keep
        // their default values.
        return defaultBlockState().setValue(AXIS, context.getClickedFace().getAxis());
    }

    /**
     * The axis the chain runs along: of the two axes across the shaft, taken in X, Y, Z order, the first where
     * {@link #CONNECTED_ALONG_FIRST_COORDINATE} is set, else the second.
     */
    public static Direction.Axis chainAxis(BlockState state) {
        Direction.Axis shaft = state.getValue(AXIS);
        // For an X shaft the pair is (Y, Z), for a Y shaft (X, Z), and for a Z shaft (X, Y). So a
        // Y shaft with the flag set chains along X, and without it along Z.
        Direction.Axis first = shaft == Direction.Axis.X ? Direction.Axis.Y : Direction.Axis.X;
        Direction.Axis second = shaft == Direction.Axis.Z ? Direction.Axis.Y : Direction.Axis.Z;
        return state.getValue(CONNECTED_ALONG_FIRST_COORDINATE) ? first : second;
    }

    /**
     * The sense in which the chain's texture runs as the shaft turns forward: 1 where it runs with the shaft. The
     * turned model's own axis may point along the shaft or against it, and a mirrored model's texture runs the other
     * way round, so the two signs together give the sense.
     */
    public static int chainScrollDirection(BlockState state) {
        // Turns the model's +Z unit vector by the same rotation the renderer uses, then reads its
        // component along the shaft.
        Vector3f tip = ChainDriveChain.rotation(state).transform(new Vector3f(0, 0, 1));
        float along = switch (state.getValue(AXIS)) {
            case X -> tip.x;
            case Y -> tip.y;
            case Z -> tip.z;
        };
        // An unmirrored model with a component of zero or more gives 1, and one below zero gives
        // -1; mirroring flips either. For example, a mirrored model whose tip points towards the
        // negative end of the shaft gives 1.
        return (along < 0) == ChainDriveChain.mirrored(state) ? 1 : -1;
    }

    /** The chain is framed on a side where it meets a drive turned about another axis. */
    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        // Only the two faces along the chain axis affect the frames; other neighbour changes leave
        // the state untouched.
        if (direction.getAxis() != chainAxis(state))
            return state;
        // A neighbour that is not a chain drive, or that shares the shaft axis, clears the flag on
        // that side.
        boolean turned = neighbourState.getBlock() instanceof ChainDriveBlock && neighbourState.getValue(AXIS) != state.getValue(AXIS);
        return state.setValue(direction.getAxisDirection() == Direction.AxisDirection.POSITIVE ? FRAME_POSITIVE : FRAME_NEGATIVE, turned);
    }

    @Override
    public Class<KineticBlockEntity> getBlockEntityClass() {
        return KineticBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends KineticBlockEntity> getBlockEntityType() {
        return AllBlockEntityTypes.ENCASED_CHAIN_DRIVE.get();
    }
}
