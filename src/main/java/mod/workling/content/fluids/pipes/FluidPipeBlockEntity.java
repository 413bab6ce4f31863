package mod.workling.content.fluids.pipes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.common.Tags;

import org.jetbrains.annotations.Nullable;

/**
 * A fluid pipe's block entity: it keeps the glass the pipe is coated with, a pane or a glass block. A pane stands
 * upright through the middle of the pipe, along a horizontal pipe, or along the axis it was coated with across an
 * upright one.
 */
public class FluidPipeBlockEntity extends BlockEntity {

	@Nullable
	private BlockState glass;
	private Direction.Axis paneAxis = Direction.Axis.X;

	public FluidPipeBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	/** Glass blocks and glass panes, stained and tinted glass too, but not iron bars. */
	public static boolean isGlass(BlockState state) {
		return state.is(Tags.Blocks.GLASS_BLOCKS) || state.is(Tags.Blocks.GLASS_PANES);
	}

	/**
	 * Whether the block at {@code pos} is a pipe coated with a pane, which the panes beside it join.
	 */
	public static boolean paneCoatedPipe(LevelReader level, BlockPos pos) {
		return level.getBlockEntity(pos) instanceof FluidPipeBlockEntity pipe && pipe.glass != null
			&& pipe.glass.getBlock() instanceof IronBarsBlock;
	}

	/**
	 * Whether the glass shown at pos meets glass on that side: both are open towards each other, the neighbour being a
	 * coated pipe's glass or a glass block or pane.
	 */
	public static boolean glassMeets(BlockGetter level, BlockPos pos, @Nullable BlockState glass, Direction side) {
		if (glass == null || !opens(glass, side))
			return false;
		BlockPos next = pos.relative(side);
		BlockState other = level.getBlockEntity(next) instanceof FluidPipeBlockEntity pipe ? pipe.displayGlass() : level.getBlockState(next);
		return other != null && isGlass(other) && opens(other, side.getOpposite());
	}

	/** A glass block is open on every side, a pane on the sides it runs to. */
	private static boolean opens(BlockState glass, Direction side) {
		return !(glass.getBlock() instanceof IronBarsBlock)
			|| side.getAxis().isHorizontal() && glass.getValue(IronBarsBlock.PROPERTY_BY_DIRECTION.get(side));
	}

	/**
	 * Coats the pipe with the glass, draining the water it held; a pane lies along the pipe, or along the axis given
	 * where panes beside the pipe on that axis take it across to them or the pipe is not a horizontal straight one. The blocks beside it update to it, so a pane there joins it.
	 *
	 * @return false when the pipe is coated already
	 */
	public boolean coat(BlockState glass, Direction.Axis axis) {
		if (this.glass != null)
			return false;
		this.glass = glass;
		Direction.Axis pipeAxis = FluidPipeBlock.straightAxis(getBlockState());
		paneAxis = pipeAxis != null && pipeAxis.isHorizontal() && (level == null || !paneBeside(axis)) ? pipeAxis : axis;
		changed(getBlockState().setValue(FluidPipeBlock.WATERLOGGED, false));
		return true;
	}

	/** A pane, or a pipe coated with one, beside the pipe on either side along the axis. */
	private boolean paneBeside(Direction.Axis axis) {
		for (Direction side : new Direction[] { Direction.get(Direction.AxisDirection.POSITIVE, axis),
			Direction.get(Direction.AxisDirection.NEGATIVE, axis) }) {
			BlockPos at = worldPosition.relative(side);
			if (level.getBlockState(at).getBlock() instanceof IronBarsBlock || paneCoatedPipe(level, at))
				return true;
		}
		return false;
	}

	/** Only the pane on an upright pipe can be turned (by the wrench). */
	public boolean paneTurns() {
		return FluidPipeBlock.straightAxis(getBlockState()) == Direction.Axis.Y;
	}

	/** Turns an upright pipe's pane a quarter, from x to z or back. */
	public void turnPane() {
		if (!paneTurns())
			return;
		paneAxis = paneAxis == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X;
		changed(getBlockState());
	}

	/** Takes the coat off. */
	public void uncoat() {
		glass = null;
		changed(getBlockState());
	}

	private void changed(BlockState state) {
		setChanged();
		if (level == null)
			return;
		level.setBlock(worldPosition, state, Block.UPDATE_ALL);
		state.updateNeighbourShapes(level, worldPosition, Block.UPDATE_ALL);
	}

	public boolean hasGlassCover() {
		return glass != null;
	}

	/** The glass as it was coated with; null without a coat. */
	@Nullable
	public BlockState glassCover() {
		return glass;
	}

	/** The horizontal axis a pane coat runs along. */
	public Direction.Axis paneAxis() {
		return paneAxis;
	}

	/** The glass as it shows: a pane runs out to both ends of its axis only. */
	@Nullable
	public BlockState displayGlass() {
		if (glass == null || !(glass.getBlock() instanceof IronBarsBlock))
			return glass;
		BlockState shown = glass;
		for (Direction side : Direction.Plane.HORIZONTAL)
			shown = shown.setValue(IronBarsBlock.PROPERTY_BY_DIRECTION.get(side), side.getAxis() == paneAxis);
		return shown;
	}

	/** The room the coat takes: a whole block, a pane two pixels thick through the middle, or nothing. */
	public VoxelShape glassShape() {
		if (glass == null)
			return Shapes.empty();
		if (!(glass.getBlock() instanceof IronBarsBlock))
			return Shapes.block();
		return paneAxis == Direction.Axis.X ? Block.box(0, 0, 7, 16, 16, 9) : Block.box(7, 0, 0, 9, 16, 16);
	}

	/** The coat is saved as its glass's block and the axis of a pane. */
	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		if (glass != null) {
			output.store("Pane", Identifier.CODEC, BuiltInRegistries.BLOCK.getKey(glass.getBlock()));
			output.putInt("PaneAxis", paneAxis.ordinal());
		}
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		glass = input.read("Pane", Identifier.CODEC).map(id -> BuiltInRegistries.BLOCK.getValue(id).defaultBlockState()).orElse(null);
		paneAxis = Direction.Axis.values()[input.getIntOr("PaneAxis", 0)];
	}

	/** The clients that see the pipe are sent its coat. */
	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
		return saveWithoutMetadata(registries);
	}

	/**
	 * The glass comes off with the pipe.
	 */
	@Override
	public void preRemoveSideEffects(BlockPos pos, BlockState state) {
		super.preRemoveSideEffects(pos, state);
		if (glass != null)
			Block.popResource(level, pos, new ItemStack(glass.getBlock()));
	}
}
