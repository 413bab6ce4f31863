package mod.workling.content.equipment.jumpspeeder.dock;

import mod.workling.AllBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;

/** Places the whole multiblock in one go: the master at the clicked cell plus
 * all five parts, the whole footprint validated before anything is set. */
public class SpeederDockBlockItem extends BlockItem {

	public SpeederDockBlockItem(Block block, Properties properties) {
		super(block, properties);
	}

	@Override
	public InteractionResult place(BlockPlaceContext ctx) {
		Level level = ctx.getLevel();
		BlockPos master = ctx.getClickedPos();
		// The dock faces back toward the placing player.
		Direction facing = ctx.getHorizontalDirection().getOpposite();
		net.minecraft.world.entity.player.Player player = ctx.getPlayer();

		// Validate the full footprint up front: the master cell uses canPlace,
		// the others a plain replaceability and build height check, so one
		// blocked cell keeps the click from eating the item
		for (int cell = 0; cell < SpeederDockBlock.CELLS; cell++) {
			BlockPos pos = SpeederDockBlock.cellPos(master, facing, cell);
			// Only the master cell goes through canPlace. The other cells just need a replaceable
			// block inside build height.
			boolean ok = cell == SpeederDockBlock.MASTER
					? ctx.canPlace()
					: level.getBlockState(pos).canBeReplaced() && level.isInsideBuildHeight(pos.getY());
			if (!ok)
				return InteractionResult.FAIL;

			BlockState shapeSource = cell == SpeederDockBlock.MASTER
					? getBlock().defaultBlockState()
					: mod.workling.AllBlocks.SPEEDER_DOCK_PART.getDefaultState();
			// Checks each cell's shape against entities, so no cell can be placed inside a player
			// or mob.
			if (!level.isUnobstructed(shapeSource, pos,
					player == null ? CollisionContext.empty() : CollisionContext.of(player)))
				return InteractionResult.FAIL;
		}

		// The client only validates. The server does the placement, sound, event and item use.
		if (level.isClientSide())
			return InteractionResult.SUCCESS;

		// setPlacedBy fires only for the master at the clicked cell
		place(level, master, facing);

		BlockState newState = level.getBlockState(master);
		net.minecraft.world.item.ItemStack stack = ctx.getItemInHand();
		getBlock().setPlacedBy(level, master, newState, player, stack);

		SoundType soundtype = newState.getSoundType(level, master, player);
		level.playSound(null, master, soundtype.getPlaceSound(), SoundSource.BLOCKS,
				(soundtype.getVolume() + 1.0f) / 2.0f, soundtype.getPitch() * 0.8f);
		level.gameEvent(net.minecraft.world.level.gameevent.GameEvent.BLOCK_PLACE, master,
				net.minecraft.world.level.gameevent.GameEvent.Context.of(player, newState));

		// Creative players keep the item. With no player, one item is always used.
		if (player == null || !player.getAbilities().instabuild)
			stack.shrink(1);
		return InteractionResult.SUCCESS;
	}

	/** Unchecked placement of the parts and the master. */
	public static void place(Level level, BlockPos master, Direction facing) {
		// Parts are set before the master, so the full footprint is there when the master's
		// onPlace schedules its completeness check.
		for (int cell = 0; cell < SpeederDockBlock.CELLS; cell++) {
			if (cell == SpeederDockBlock.MASTER)
				continue;
			level.setBlock(SpeederDockBlock.cellPos(master, facing, cell),
					mod.workling.AllBlocks.SPEEDER_DOCK_PART.getDefaultState()
							.setValue(SpeederDockPartBlock.FACING, facing)
							.setValue(SpeederDockPartBlock.CELL, cell),
					Block.UPDATE_ALL);
		}
		level.setBlock(master,
				AllBlocks.SPEEDER_DOCK.getDefaultState().setValue(SpeederDockBlock.FACING, facing), Block.UPDATE_ALL);
	}
}
