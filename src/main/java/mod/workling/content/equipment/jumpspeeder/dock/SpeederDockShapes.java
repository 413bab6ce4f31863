package mod.workling.content.equipment.jumpspeeder.dock;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The shapes of the dock's cells, looked up by cell index and facing. Every cell fills its block,
 * so the dock stands as a solid 3 wide, 2 tall and 1 deep body whichever way it faces.
 */
public final class SpeederDockShapes {

	private SpeederDockShapes() {
	}

	public static VoxelShape get(int cell, Direction facing) {
		return Shapes.block();
	}
}
