package mod.workling.content.fluids.pipes;

import mod.workling.AllBlockEntityTypes;
import mod.workling.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A fluid pipe. A pane used on it coats it, and the panes beside a coated pipe join it (see IronBarsPipeMixin).
 */
public class FluidPipeBlock extends Block implements IBE<FluidPipeBlockEntity> {

	public FluidPipeBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	/**
	 * A pane used on an uncoated pipe coats it, and a player not in creative gives up the pane.
	 */
	@Override
	protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
		InteractionHand hand, BlockHitResult hitResult) {
		if (stack.getItem() instanceof BlockItem item && item.getBlock() instanceof IronBarsBlock
			&& level.getBlockEntity(pos) instanceof FluidPipeBlockEntity pipe && pipe.coat(item.getBlock().defaultBlockState())) {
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
