package mod.workling.content.fluids.pipes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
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

import org.jetbrains.annotations.Nullable;

/**
 * A fluid pipe's block entity: it keeps the pane the pipe is coated with.
 */
public class FluidPipeBlockEntity extends BlockEntity {

	@Nullable
	private BlockState pane;
	private Direction.Axis paneAxis = Direction.Axis.X;

	public FluidPipeBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	/**
	 * Whether the block at {@code pos} is a pipe coated with a pane, which the panes beside it join.
	 */
	public static boolean paneCoatedPipe(LevelReader level, BlockPos pos) {
		return level.getBlockEntity(pos) instanceof FluidPipeBlockEntity pipe && pipe.pane != null;
	}

	/**
	 * Coats the pipe with the pane along its own axis; the blocks beside it update to it, so a pane there joins it.
	 *
	 * @return false when the pipe is coated already
	 */
	public boolean coat(BlockState pane) {
		return coat(pane, pipeAxis());
	}

	/**
	 * Coats the pipe with the pane or glass; the blocks beside it update to it, so a pane there joins it. On a
	 * straight pipe lying down a pane runs along the pipe, unless panes beside it on the given axis take it across
	 * to them; on an upright pipe it runs along the given axis.
	 *
	 * @return false when the pipe is coated already
	 */
	public boolean coat(BlockState pane, Direction.Axis axis) {
		if (this.pane != null)
			return false;
		this.pane = pane;
		paneAxis = paneTurns() || level != null && paneBeside(axis) ? axis : pipeAxis();
		setChanged();
		if (level != null)
			getBlockState().updateNeighbourShapes(level, worldPosition, Block.UPDATE_ALL);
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

	/** The axis of the pipe's arms: upright where it has any up or down, else along x or z. */
	private Direction.Axis pipeAxis() {
		BlockState state = getBlockState();
		for (Direction.Axis axis : new Direction.Axis[] { Direction.Axis.Y, Direction.Axis.X, Direction.Axis.Z })
			for (Direction direction : Direction.values())
				if (direction.getAxis() == axis && state.hasProperty(FluidPipeBlock.PROPERTY_BY_DIRECTION.get(direction))
					&& state.getValue(FluidPipeBlock.PROPERTY_BY_DIRECTION.get(direction)))
					return axis;
		return Direction.Axis.Y;
	}

	/** The axis the coat's pane runs along. */
	public Direction.Axis paneAxis() {
		return paneAxis;
	}

	/** Only the pane on an upright pipe can be turned (by the wrench). */
	public boolean paneTurns() {
		return pipeAxis() == Direction.Axis.Y;
	}

	/** Turns an upright pipe's pane a quarter, from x to z or back. */
	public void turnPane() {
		if (!paneTurns())
			return;
		paneAxis = paneAxis == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X;
		setChanged();
	}

	/** The coat as it is drawn: a pane whole along its axis, or the glass block; null when uncoated. */
	@Nullable
	public BlockState displayGlass() {
		if (pane == null || !(pane.getBlock() instanceof IronBarsBlock))
			return pane;
		BlockState shown = pane;
		for (Direction side : Direction.Plane.HORIZONTAL)
			shown = shown.setValue(IronBarsBlock.PROPERTY_BY_DIRECTION.get(side), side.getAxis() == paneAxis);
		return shown;
	}

	/** The coat's outline: a pane standing the block's height along its axis, or a whole block of glass. */
	VoxelShape coatShape() {
		if (pane == null)
			return Shapes.empty();
		if (!(pane.getBlock() instanceof IronBarsBlock))
			return Shapes.block();
		return paneAxis == Direction.Axis.X ? Block.box(0, 0, 7, 16, 16, 9) : Block.box(7, 0, 0, 9, 16, 16);
	}

	/** The coat is saved as its pane's block. */
	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		if (pane != null) {
			output.store("Pane", Identifier.CODEC, BuiltInRegistries.BLOCK.getKey(pane.getBlock()));
			output.tag().putString("PaneAxis", paneAxis.getSerializedName());
		}
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		pane = input.read("Pane", Identifier.CODEC).map(id -> BuiltInRegistries.BLOCK.getValue(id).defaultBlockState()).orElse(null);
		paneAxis = Direction.Axis.valueOf(input.tag().getStringOr("PaneAxis", "x").toUpperCase(java.util.Locale.ROOT));
	}

	/**
	 * The pane comes off with the pipe.
	 */
	@Override
	public void preRemoveSideEffects(BlockPos pos, BlockState state) {
		super.preRemoveSideEffects(pos, state);
		if (pane != null)
			Block.popResource(level, pos, new ItemStack(pane.getBlock()));
	}
}
