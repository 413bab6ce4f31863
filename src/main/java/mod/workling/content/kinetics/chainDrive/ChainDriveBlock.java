package mod.workling.content.kinetics.chainDrive;

import java.util.Locale;

import mod.workling.AllBlockEntityTypes;
import mod.workling.content.kinetics.base.KineticBlockEntity;
import mod.workling.foundation.block.IBE;

import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * An encased shaft whose chain runs on to the drives beside it. {@link #PART} says where the drive sits in its
 * chain, {@link #CONNECTED_ALONG_FIRST_COORDINATE} along which of the two other axes the chain runs, and the frame
 * flags whether the chain's negative or positive side is framed. {@link ChainDriveChain} draws the chain from them.
 */
public class ChainDriveBlock extends Block implements IBE<KineticBlockEntity> {

    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.AXIS;
    public static final BooleanProperty CONNECTED_ALONG_FIRST_COORDINATE = BooleanProperty.create("connected_along_first_coordinate");
    public static final EnumProperty<Part> PART = EnumProperty.create("part", Part.class);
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
        return defaultBlockState().setValue(AXIS, context.getClickedFace().getAxis());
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
