/*
 * Defines the pipe block. Its state holds one boolean per side for the arms plus WATERLOGGED, and
 * a placed pipe starts straight through the clicked face. The shape, liquid placement and the
 * wrench all check the FluidPipeBlockEntity at the same position for its glass coat, which
 * useItemOn adds and onWrenched takes off. canConnectTo and straightAxis are static tests on
 * states, and FluidPropagator reads PROPERTY_BY_DIRECTION to find open ends.
 */
package mod.workling.content.fluids.pipes;

import java.util.EnumMap;
import java.util.Map;

import mod.workling.AllBlockEntityTypes;
import mod.workling.content.fluids.PipeNozzle;
import mod.workling.content.equipment.backpack.PlayerGear;
import mod.workling.content.equipment.wrench.IWrenchable;
import mod.workling.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlockContainer;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.capabilities.Capabilities;

/**
 * A fluid pipe: a core with an arm out to each side it runs to, which may hold water. Glass used on it, a pane or a
 * glass block, coats it (see {@link FluidPipeBlockEntity}): the coat drains its water and keeps water out, the panes
 * beside a pane-coated pipe join it (see IronBarsPipeMixin), and the wrench on the glass takes the coat off again.
 */
public class FluidPipeBlock extends Block implements IBE<FluidPipeBlockEntity>, IWrenchable, LiquidBlockContainer {

	public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
	/** Whether the pipe runs out to each side. */
	public static final Map<Direction, BooleanProperty> PROPERTY_BY_DIRECTION = new EnumMap<>(Direction.class);
	/**
	 * The core is the middle 8 px cube, running from 4 to 12 on each axis.
	 */
	private static final VoxelShape CORE = box(4, 4, 4, 12, 12, 12);

	static {
		// Each side's property is named after that side's serialized name. The map is filled
		// during class initialisation, before any constructor can build the state definition that
		// reads it.
		for (Direction side : Direction.values())
			PROPERTY_BY_DIRECTION.put(side, BooleanProperty.create(side.getSerializedName()));
	}

	public FluidPipeBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		// All six arm properties and WATERLOGGED go into one state definition, so every state has
		// all seven.
		super.createBlockStateDefinition(builder.add(PROPERTY_BY_DIRECTION.values().toArray(BooleanProperty[]::new)).add(WATERLOGGED));
	}

	/** A straight pipe along the axis. */
	public BlockState getAxisState(Direction.Axis axis) {
		// Every side is set explicitly, so the result doesn't depend on the default state's arm
		// values; WATERLOGGED keeps its default.
		BlockState state = defaultBlockState();
		for (Direction side : Direction.values())
			state = state.setValue(PROPERTY_BY_DIRECTION.get(side), side.getAxis() == axis);
		return state;
	}

	/** The axis of a straight pipe, which runs out to both ends of it and nowhere else; null for any other pipe. */
	public static Direction.Axis straightAxis(BlockState state) {
		// A state is straight when rebuilding that axis's state with the same WATERLOGGED gives
		// the identical state. Only north and south on gives Z, while a pipe with three arms or
		// none matches no axis and gets null. The instanceof test comes first, so a non-pipe never
		// has WATERLOGGED read.
		for (Direction.Axis axis : Direction.Axis.values())
			if (state.getBlock() instanceof FluidPipeBlock pipe && pipe.getAxisState(axis).setValue(WATERLOGGED, state.getValue(WATERLOGGED)) == state)
				return axis;
		return null;
	}

	/** The pipe runs through the clicked face. */
	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// Clicking the top of a block gives an upright pipe and clicking a side gives a level one;
		// WATERLOGGED comes from the default state, not from any fluid already at the position.
		return getAxisState(context.getClickedFace().getAxis());
	}

	@Override
	protected FluidState getFluidState(BlockState state) {
		// A waterlogged pipe reports a water source.
		return state.getValue(WATERLOGGED) ? Fluids.WATER.defaultFluidState() : super.getFluidState(state);
	}

	/** The core, the arms, and the glass it is coated with. */
	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		VoxelShape shape = CORE;
		// Each active arm is a box from the core out to that face: on a negative side it starts at
		// 0, on a positive side it ends at 1, and the other two axes stay between 0.25 and 0.75.
		// For EAST this is 0.25 to 1 on x and 0.25 to 0.75 on y and z.
		for (Direction side : Direction.values())
			if (state.getValue(PROPERTY_BY_DIRECTION.get(side)))
				shape = Shapes.or(shape, Shapes.box(side.getStepX() < 0 ? 0 : 0.25, side.getStepY() < 0 ? 0 : 0.25,
					side.getStepZ() < 0 ? 0 : 0.25, side.getStepX() > 0 ? 1 : 0.75, side.getStepY() > 0 ? 1 : 0.75,
					side.getStepZ() > 0 ? 1 : 0.75));
		// When no FluidPipeBlockEntity is at pos, only the core and arms are returned.
		return level.getBlockEntity(pos) instanceof FluidPipeBlockEntity pipe ? Shapes.or(shape, pipe.glassShape()) : shape;
	}

	/** Water goes into a pipe without water and without a coat. */
	@Override
	public boolean canPlaceLiquid(LivingEntity placer, BlockGetter level, BlockPos pos, BlockState state, Fluid fluid) {
		// Only water is taken, and only once; a coated pipe takes none.
		return fluid == Fluids.WATER && !state.getValue(WATERLOGGED)
			&& !(level.getBlockEntity(pos) instanceof FluidPipeBlockEntity pipe && pipe.hasGlassCover());
	}

	@Override
	public boolean placeLiquid(LevelAccessor level, BlockPos pos, BlockState state, FluidState fluid) {
		// The same rule holds when this is called with no placing entity.
		if (!canPlaceLiquid(null, level, pos, state, fluid.getType()))
			return false;
		level.setBlock(pos, state.setValue(WATERLOGGED, true), UPDATE_ALL);
		return true;
	}

	/**
	 * Whether a pipe joins the block beside it, that lies towards direction: another pipe, a nozzle fitted to this
	 * side, a cauldron above or a block that holds fluid on the side facing the pipe.
	 */
	public static boolean canConnectTo(Level level, BlockPos pos, BlockState state, Direction direction) {
		// A tank that lies east of the pipe is asked for a fluid handler on its west face, which
		// is why the opposite direction is used. A cauldron counts only when it lies above the
		// pipe.
		return state.getBlock() instanceof FluidPipeBlock || PipeNozzle.fittedTo(state, direction)
			|| direction == Direction.UP && state.is(BlockTags.CAULDRONS)
			|| level.getCapability(Capabilities.Fluid.BLOCK, pos, direction.getOpposite()) != null;
	}

	/**
	 * Glass used on an uncoated pipe coats it, lying along the pipe or, across an upright one, along the player's
	 * view; a player not in creative gives up the glass.
	 */
	@Override
	protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
		InteractionHand hand, BlockHitResult hitResult) {
		// fromYRot gives a horizontal direction, so the axis passed to coat is always X or Z. When
		// coat returns false, the use falls through to the default handling and the glass is kept.
		if (stack.getItem() instanceof BlockItem item && FluidPipeBlockEntity.isGlass(item.getBlock().defaultBlockState())
			&& level.getBlockEntity(pos) instanceof FluidPipeBlockEntity pipe
			&& pipe.coat(item.getBlock().defaultBlockState(), Direction.fromYRot(player.getYRot()).getAxis())) {
			// This runs on both sides; only creative mode keeps the glass.
			if (!player.isCreative())
				stack.shrink(1);
			return InteractionResult.SUCCESS;
		}
		return super.useItemOn(stack, state, level, pos, player, hand, hitResult);
	}

	/** The wrench on the glass takes the coat off, back to the player; elsewhere on a coated pipe it does nothing. */
	@Override
	public InteractionResult onWrenched(BlockState state, UseOnContext context) {
		// An uncoated pipe passes here, so the wrench never turns a pipe with the default
		// IWrenchable rotation.
		if (!(context.getLevel().getBlockEntity(context.getClickedPos()) instanceof FluidPipeBlockEntity pipe) || !pipe.hasGlassCover())
			return InteractionResult.PASS;
		// The hit is made relative to the block's lower corner so that it lines up with the
		// shape's 0 to 1 coordinates.
		Vec3 hit = context.getClickLocation().subtract(Vec3.atLowerCornerOf(context.getClickedPos()));
		// contains leaves out the max faces, and a click lands on a surface, so each box is grown
		// by 0.001 to catch hits on its faces.
		if (pipe.glassShape().toAabbs().stream().noneMatch(box -> box.inflate(1.0E-3).contains(hit)))
			return InteractionResult.PASS;
		// The item is built before uncoat, while glassCover still returns the coat.
		ItemStack glass = new ItemStack(pipe.glassCover().getBlock());
		pipe.uncoat();
		// With no player the coat still comes off and no item is handed out.
		if (context.getPlayer() != null)
			PlayerGear.give(context.getPlayer(), glass);
		return InteractionResult.SUCCESS;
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
