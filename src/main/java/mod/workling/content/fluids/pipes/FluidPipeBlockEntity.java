package mod.workling.content.fluids.pipes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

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
	 * Coats the pipe with the pane; the blocks beside it update to it, so a pane there joins it.
	 *
	 * @return false when the pipe is coated already
	 */
	public boolean coat(BlockState pane) {
		if (this.pane != null)
			return false;
		this.pane = pane;
		setChanged();
		if (level != null)
			getBlockState().updateNeighbourShapes(level, worldPosition, Block.UPDATE_ALL);
		return true;
	}

	/** The coat is saved as its pane's block. */
	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		if (pane != null)
			output.store("Pane", Identifier.CODEC, BuiltInRegistries.BLOCK.getKey(pane.getBlock()));
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		pane = input.read("Pane", Identifier.CODEC).map(id -> BuiltInRegistries.BLOCK.getValue(id).defaultBlockState()).orElse(null);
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
