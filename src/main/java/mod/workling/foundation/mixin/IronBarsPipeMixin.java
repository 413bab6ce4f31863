/*
 * Post-processes both iron bar state calculations. After vanilla works out a pane's shape on a
 * neighbour update or on placement, every horizontal side whose neighbour passes
 * FluidPipeBlockEntity.paneCoatedPipe is forced to connected. Both hooks run at RETURN and only
 * set properties to true, so they add connections on top of vanilla's result and never remove one.
 */
package mod.workling.foundation.mixin;

import mod.workling.content.fluids.pipes.FluidPipeBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Make coated pipes connect into iron bar panes, both when the pane is placed
 * and when a neighbour updates.
 */
@Mixin(IronBarsBlock.class)
public class IronBarsPipeMixin {

	@Inject(method = "updateShape", at = @At("RETURN"), cancellable = true)
	private void workling$joinPipePane(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction, BlockPos neighbourPos, BlockState neighbourState, RandomSource random, CallbackInfoReturnable<BlockState> cir) {
		BlockState result = cir.getReturnValue();
		// Vertical updates are skipped because the panes only have horizontal connection
		// properties; the block check keeps setValue away from a state that lacks them.
		if (direction.getAxis().isHorizontal() && result.getBlock() instanceof IronBarsBlock
			&& FluidPipeBlockEntity.paneCoatedPipe(level, neighbourPos)) {
			cir.setReturnValue(result.setValue(IronBarsBlock.PROPERTY_BY_DIRECTION.get(direction), true));
		}
	}

	@Inject(method = "getStateForPlacement", at = @At("RETURN"), cancellable = true)
	private void workling$joinPipePaneOnPlace(BlockPlaceContext context, CallbackInfoReturnable<BlockState> cir) {
		BlockState result = cir.getReturnValue();
		// A null or non-pane result is left as vanilla returned it.
		if (result == null || !(result.getBlock() instanceof IronBarsBlock))
			return;
		// Unlike updateShape, which reacts to one neighbour, placement checks all four horizontal
		// sides at once.
		for (Direction d : Direction.Plane.HORIZONTAL) {
			if (FluidPipeBlockEntity.paneCoatedPipe(context.getLevel(), context.getClickedPos().relative(d)))
				result = result.setValue(IronBarsBlock.PROPERTY_BY_DIRECTION.get(d), true);
		}
		cir.setReturnValue(result);
	}
}
