/*
 * Decides, for one pipe and one side, whether fluid can leave the pipe there. It reads only block
 * states and fluid states, never block entities.
 */
package mod.workling.content.fluids;

import mod.workling.content.fluids.pipes.FluidPipeBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.LiquidBlockContainer;
import net.minecraft.world.level.block.state.BlockState;

/**
 * How fluid finds its way out of the pipes.
 */
public class FluidPropagator {

	/**
	 * Whether the pipe at pos ends open towards the side: it runs to that side, and what is there is no pipe but a
	 * nozzle fitted to it, a space fluid may fill, or a block that holds fluid itself.
	 */
	public static boolean isOpenEnd(BlockGetter level, BlockPos pos, Direction side) {
		BlockState pipe = level.getBlockState(pos);
		// A block that is not a pipe, or a pipe whose arm on that side is off, is never an open
		// end.
		if (!(pipe.getBlock() instanceof FluidPipeBlock) || !pipe.getValue(FluidPipeBlock.PROPERTY_BY_DIRECTION.get(side)))
			return false;
		BlockState there = level.getBlockState(pos.relative(side));
		// Pipe against pipe is a join, not an end.
		if (there.getBlock() instanceof FluidPipeBlock)
			return false;
		// Any one of these four is enough; air passes through canBeReplaced.
		return PipeNozzle.fittedTo(there, side) || there.canBeReplaced() || !there.getFluidState().isEmpty()
			|| there.getBlock() instanceof LiquidBlockContainer;
	}
}
