package mod.workling.content.fluids.pipes;

import java.util.Map;

import mod.workling.AllBlockEntityTypes;
import mod.workling.content.fluids.PipeNozzle;
import mod.workling.foundation.block.IBE;

import net.createmod.catnip.api.math.VoxelShaper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.capabilities.Capabilities;

/**
 * A fluid pipe, with an arm towards each side it runs to. A pane used on it coats it, and the panes beside a coated
 * pipe join it (see IronBarsPipeMixin).
 */
public class FluidPipeBlock extends Block implements IBE<FluidPipeBlockEntity> {

	public static final Map<Direction, BooleanProperty> PROPERTY_BY_DIRECTION = Map.of(
		Direction.NORTH, BooleanProperty.create("north"), Direction.EAST, BooleanProperty.create("east"),
		Direction.SOUTH, BooleanProperty.create("south"), Direction.WEST, BooleanProperty.create("west"),
		Direction.UP, BooleanProperty.create("up"), Direction.DOWN, BooleanProperty.create("down"));

	private static final VoxelShape CORE = Block.box(4, 4, 4, 12, 12, 12);
	private static final VoxelShaper ARM = VoxelShaper.forDirectional(Block.box(4, 12, 4, 12, 16, 12), Direction.UP);

	public FluidPipeBlock(BlockBehaviour.Properties properties) {
		super(properties);
		BlockState state = defaultBlockState().setValue(BlockStateProperties.WATERLOGGED, false);
		for (BooleanProperty arm : PROPERTY_BY_DIRECTION.values())
			state = state.setValue(arm, false);
		registerDefaultState(state);
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		for (Direction direction : Direction.values())
			builder.add(PROPERTY_BY_DIRECTION.get(direction));
		builder.add(BlockStateProperties.WATERLOGGED);
	}

	/** A straight pipe along the axis. */
	public BlockState getAxisState(Direction.Axis axis) {
		BlockState state = defaultBlockState();
		for (Direction direction : Direction.values())
			state = state.setValue(PROPERTY_BY_DIRECTION.get(direction), direction.getAxis() == axis);
		return state;
	}

	/**
	 * Whether a pipe joins the block beside it, that lies towards direction: another pipe, a nozzle fitted to this
	 * side, a cauldron above or a block that holds fluid on the side facing the pipe.
	 */
	public static boolean canConnectTo(Level level, BlockPos pos, BlockState state, Direction direction) {
		return state.getBlock() instanceof FluidPipeBlock || PipeNozzle.fittedTo(state, direction)
			|| direction == Direction.UP && state.is(BlockTags.CAULDRONS)
			|| level.getCapability(Capabilities.Fluid.BLOCK, pos, direction.getOpposite()) != null;
	}

	/** The core, the arms, and the pane or glass it is coated with. */
	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		VoxelShape shape = CORE;
		for (Direction direction : Direction.values())
			if (state.getValue(PROPERTY_BY_DIRECTION.get(direction)))
				shape = Shapes.or(shape, ARM.get(direction));
		return level.getBlockEntity(pos) instanceof FluidPipeBlockEntity pipe ? Shapes.or(shape, pipe.coatShape()) : shape;
	}

	/**
	 * A pane used on an uncoated pipe coats it, across the clicked side (along x where the top or bottom is
	 * clicked), and a player not in creative gives up the pane.
	 */
	@Override
	protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
		InteractionHand hand, BlockHitResult hitResult) {
		Direction face = hitResult.getDirection();
		Direction.Axis across = !face.getAxis().isHorizontal() ? Direction.Axis.X : face.getClockWise().getAxis();
		if (stack.getItem() instanceof BlockItem item && item.getBlock() instanceof IronBarsBlock
			&& level.getBlockEntity(pos) instanceof FluidPipeBlockEntity pipe
			&& pipe.coat(item.getBlock().defaultBlockState(), across)) {
			if (!player.isCreative())
				stack.shrink(1);
			return InteractionResult.SUCCESS;
		}
		return super.useItemOn(stack, state, level, pos, player, hand, hitResult);
	}

	@Override
	public Class<FluidPipeBlockEntity> getBlockEntityClass() {
		return FluidPipeBlockEntity.class;
	}

	@Override
	public BlockEntityType<? extends FluidPipeBlockEntity> getBlockEntityType() {
		return AllBlockEntityTypes.FLUID_PIPE.get();
	}
}
