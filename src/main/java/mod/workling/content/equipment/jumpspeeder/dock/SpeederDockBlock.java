package mod.workling.content.equipment.jumpspeeder.dock;

import java.util.ArrayList;
import java.util.List;

import mod.workling.AllBlockEntityTypes;
import mod.workling.AllBlocks;
import mod.workling.content.equipment.wrench.IWrenchable;
import mod.workling.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The dock's master cell: the bottom-center block of the three wide, two tall
 * multiblock. It holds the block entity; the other five cells are part blocks.
 */
public class SpeederDockBlock extends HorizontalDirectionalBlock implements IBE<SpeederDockBlockEntity>, IWrenchable {

	/**
	 * Every loop walks cells 0 to CELLS-1. MASTER must stay the index where cellPos returns the
	 * master position unchanged.
	 */
	public static final int CELLS = 6;
	public static final int MASTER = 1;

	public SpeederDockBlock(Properties properties) {
		super(properties);
	}

	/**
	 * Offsets a dock cell relative to the master for a given facing. The master
	 * is cell 1, bottom-center; 0-2 are the bottom row, 3-5 the row above.
	 */
	public static BlockPos cellPos(BlockPos master, Direction facing, int cell) {
		// Sideways offset is cell % 3 - 1, so -1, 0 or +1 along the clockwise side, and cell / 3
		// rows up. Cell 1 maps to the master itself, and cell 5 is one block clockwise and one up.
		return master
				.relative(facing.getClockWise(), cell % 3 - 1)
				.above(cell / 3);
	}

	/**
	 * Inverse of {@link #cellPos}: given the position of a dock cell, the
	 * position of its master.
	 */
	public static BlockPos masterFromCell(BlockPos cellPos, Direction facing, int cell) {
		// Uses the same offsets in reverse: counter-clockwise instead of clockwise, below instead
		// of above. This must stay mirrored with cellPos.
		return cellPos
				.relative(facing.getCounterClockWise(), cell % 3 - 1)
				.below(cell / 3);
	}

	/** The master plus all five cell positions — the 6-block footprint. */
	public static List<BlockPos> allCells(BlockPos master, Direction facing) {
		List<BlockPos> cells = new ArrayList<>(CELLS);
		for (int i = 0; i < CELLS; i++)
			cells.add(cellPos(master, facing, i));
		return cells;
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> pBuilder) {
		super.createBlockStateDefinition(pBuilder.add(FACING));
	}

	@Override
	public VoxelShape getShape(BlockState pState, BlockGetter pLevel, BlockPos pPos, CollisionContext pContext) {
		// The shape is looked up by cell index. Parts use their own cell with the same table.
		return SpeederDockShapes.get(MASTER, pState.getValue(FACING));
	}

	// Right-clicking the master opens the dock menu
	@Override
	protected net.minecraft.world.InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, net.minecraft.world.entity.player.Player player, net.minecraft.world.phys.BlockHitResult hit) {
		return SpeederDockBlock.openMenu(level, pos, player);
	}

	/**
	 * Opens the dock's GUI of the block entity at the master position. Only the
	 * server opens the menu; both sides return SUCCESS.
	 */
	public static net.minecraft.world.InteractionResult openMenu(Level level, BlockPos masterPos, net.minecraft.world.entity.player.Player player) {
		if (level.isClientSide())
			return net.minecraft.world.InteractionResult.SUCCESS;
		// With no dock block entity at the position, no menu opens, but the click still reports
		// SUCCESS.
		if (level.getBlockEntity(masterPos) instanceof SpeederDockBlockEntity dock)
			player.openMenu(dock,
					buf -> buf.writeBlockPos(masterPos)); // the client menu reads the master position
		return net.minecraft.world.InteractionResult.SUCCESS;
	}

	/**
	 * Schedules a check one tick after placement; a master without its complete
	 * set of parts then breaks itself.
	 */
	@Override
	public void onPlace(BlockState pState, Level pLevel, BlockPos pPos, BlockState pOldState, boolean pMovedByPiston) {
		super.onPlace(pState, pLevel, pPos, pOldState, pMovedByPiston);
		// Only a newly placed dock is checked. A state change on a block that is already this
		// block does not reschedule. Clients never schedule.
		if (!pLevel.isClientSide() && !pOldState.is(this))
			pLevel.scheduleTick(pPos, this, 1);
	}

	@Override
	public void tick(BlockState pState, ServerLevel pLevel, BlockPos pPos, net.minecraft.util.RandomSource pRandom) {
		// Destroys with drops. A master placed without its five matching parts removes itself one
		// tick later.
		if (!isComplete(pLevel, pPos, pState))
			pLevel.destroyBlock(pPos, true);
	}

	public static boolean isComplete(BlockGetter level, BlockPos masterPos, BlockState masterState) {
		Direction facing = masterState.getValue(FACING);
		for (int cell = 0; cell < CELLS; cell++) {
			if (cell == MASTER)
				continue;
			BlockState part = level.getBlockState(cellPos(masterPos, facing, cell));
			// A part counts only if its CELL and FACING match this slot. Parts of a neighbouring
			// dock, or parts rotated differently, make the dock incomplete.
			if (!part.is(AllBlocks.SPEEDER_DOCK_PART.get())
					|| part.getValue(SpeederDockPartBlock.CELL) != cell
					|| part.getValue(FACING) != facing)
				return false;
		}
		return true;
	}

	@Override
	public void affectNeighborsAfterRemoval(BlockState pState, net.minecraft.server.level.ServerLevel pLevel, BlockPos pPos, boolean pMovedByPiston) {
		super.affectNeighborsAfterRemoval(pState, pLevel, pPos, pMovedByPiston);
		// allCells also yields the master's own position. That block is no longer a part, so the
		// check skips it. Flag 3 also notifies neighbours and sends the change to clients.
		for (BlockPos cell : allCells(pPos, pState.getValue(FACING)))
			if (pLevel.getBlockState(cell).is(AllBlocks.SPEEDER_DOCK_PART.get()))
				pLevel.setBlock(cell, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
	}

	/**
	 * The dock is an inventory-bearing crafter; it cannot be reclaimed with the
	 * wrench.
	 */
	@Override
	public net.minecraft.world.InteractionResult onWrenched(BlockState state, net.minecraft.world.item.context.UseOnContext context) {
		return net.minecraft.world.InteractionResult.PASS;
	}

	/** Nor with a sneaking one. */
	@Override
	public net.minecraft.world.InteractionResult onSneakWrenched(BlockState state, net.minecraft.world.item.context.UseOnContext context) {
		return net.minecraft.world.InteractionResult.PASS;
	}

	/**
	 * Pick block (and creative middle-click): one dock item.
	 */
	@Override
	public net.minecraft.world.item.ItemStack getCloneItemStack(net.minecraft.world.level.LevelReader level, BlockPos pos, BlockState state, boolean includeData, net.minecraft.world.entity.player.Player player) {
		return mod.workling.AllBlocks.SPEEDER_DOCK.asStack();
	}

	// The dock can't be pushed by pistons
	@Override
	public net.minecraft.world.level.material.PushReaction getPistonPushReaction(BlockState state) {
		return net.minecraft.world.level.material.PushReaction.IMMOVEABLE;
	}

	@Override
	protected boolean isPathfindable(BlockState state, net.minecraft.world.level.pathfinder.PathComputationType pathComputationType) {
		return false;
	}

	@Override
	public Class<SpeederDockBlockEntity> getBlockEntityClass() {
		return SpeederDockBlockEntity.class;
	}

	@Override
	public BlockEntityType<? extends SpeederDockBlockEntity> getBlockEntityType() {
		return AllBlockEntityTypes.SPEEDER_DOCK.get();
	}
}
