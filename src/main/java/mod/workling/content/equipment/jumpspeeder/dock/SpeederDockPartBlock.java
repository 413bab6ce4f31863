/*
 * Defines the block that fills each non-master cell of the speeder dock. Its state stores the
 * dock's FACING and a CELL index, and getMaster turns these back into the master's position
 * through SpeederDockBlock.masterFromCell. Every interaction is handed off: use opens the master's
 * menu, the shape comes from SpeederDockShapes by cell and facing, pick-block gives the dock item,
 * and removing a part destroys the master.
 */
package mod.workling.content.equipment.jumpspeeder.dock;

import mod.workling.AllBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * One of the five cells of the dock that are not its master. A part knows its cell and the dock's
 * facing, which lead back to the master; it holds no items of its own.
 */
public class SpeederDockPartBlock extends HorizontalDirectionalBlock {

	/** The cell this part fills, numbered as in {@link SpeederDockBlock#cellPos}. */
	public static final IntegerProperty CELL = IntegerProperty.create("cell", 0, SpeederDockBlock.CELLS - 1);

	public SpeederDockPartBlock(Properties properties) {
		super(properties);
	}

	/** The position of the master this part belongs to. */
	public static BlockPos getMaster(BlockState state, BlockPos pos) {
		// Nothing is read from the level here, so the result depends only on pos, FACING and CELL.
		return SpeederDockBlock.masterFromCell(pos, state.getValue(FACING), state.getValue(CELL));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> pBuilder) {
		// Both FACING and CELL must be registered, since getMaster and getShape read them from
		// every state of this block.
		super.createBlockStateDefinition(pBuilder.add(FACING, CELL));
	}

	@Override
	public VoxelShape getShape(BlockState pState, BlockGetter pLevel, BlockPos pPos, CollisionContext pContext) {
		// Cells 0 to 2 get a full block and the higher cells get the back board; see
		// SpeederDockShapes.get.
		return SpeederDockShapes.get(pState.getValue(CELL), pState.getValue(FACING));
	}

	// Right-clicking any part opens the master's menu
	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		// The part handles no menu of its own; it passes the master's position on, and openMenu
		// decides the result.
		return SpeederDockBlock.openMenu(level, getMaster(state, pos), player);
	}

	/** Pick-block on any cell gives the dock. */
	@Override
	public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData, Player player) {
		return AllBlocks.SPEEDER_DOCK.asStack();
	}

	/** Like the master, a part can't be pushed by pistons. */
	@Override
	public PushReaction getPistonPushReaction(BlockState state) {
		return PushReaction.IMMOVEABLE;
	}

	/** A part taken away breaks its master, which takes the other parts with it. */
	@Override
	public void affectNeighborsAfterRemoval(BlockState pState, ServerLevel pLevel, BlockPos pPos, boolean pMovedByPiston) {
		super.affectNeighborsAfterRemoval(pState, pLevel, pPos, pMovedByPiston);
		// The master is worked out from this part's old state, because by the time this runs the
		// part's own position no longer holds it.
		BlockPos master = getMaster(pState, pPos);
		// This check ends the chain. When the removal comes from the master's own break, the
		// master is no longer a dock, so destroyBlock is not called again; true makes the master
		// drop its items as if broken.
		if (pLevel.getBlockState(master).is(AllBlocks.SPEEDER_DOCK.get()))
			pLevel.destroyBlock(master, true);
	}
}
