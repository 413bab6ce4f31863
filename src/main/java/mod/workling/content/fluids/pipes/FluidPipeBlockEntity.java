package mod.workling.content.fluids.pipes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * A fluid pipe's block entity: it keeps the pane the pipe is coated with.
 */
public class FluidPipeBlockEntity extends BlockEntity {

	@Nullable
	private BlockState pane;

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
	 * Coats the pipe with the pane.
	 *
	 * @return false when the pipe is coated already
	 */
	boolean coat(BlockState pane) {
		if (this.pane != null)
			return false;
		this.pane = pane;
		setChanged();
		return true;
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
