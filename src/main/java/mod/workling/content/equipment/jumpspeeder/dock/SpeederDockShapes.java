/*
 * Maps a cell index and a facing to a shape. Integer division by 3 picks the row, and the
 * VoxelShaper rotates the south-facing board to the dock's facing.
 */
package mod.workling.content.equipment.jumpspeeder.dock;

import net.createmod.catnip.api.math.VoxelShaper;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The shapes of the dock's cells, looked up by cell index and facing. The bottom row is the workbench, whole
 * blocks; the row above is the dock's back board, a quarter of a block deep at the side away from its facing.
 */
public final class SpeederDockShapes {

	/** The back board as it stands in a dock facing south. */
	private static final VoxelShaper BOARD = VoxelShaper.forDirectional(Block.box(0, 0, 0, 16, 16, 4), Direction.SOUTH);

	private SpeederDockShapes() {
	}

	public static VoxelShape get(int cell, Direction facing) {
		// Cells 0, 1 and 2 give 0 / 3 = 0 and so a full block; cell 4 gives 4 / 3 = 1 and so the
		// board turned to face the given direction.
		return cell / 3 == 0 ? Shapes.block() : BOARD.get(facing);
	}
}
