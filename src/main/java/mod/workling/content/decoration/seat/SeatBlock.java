/*
 * Defines a seat as a half-height box that does not hide neighbouring faces.
 */
package mod.workling.content.decoration.seat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A low cushioned seat, one per dye colour; a stock keeper's seat can be linked to a Stock Ticker.
 */
public class SeatBlock extends Block {

	/**
	 * Half a block high over the full footprint; getShape returns it for every state and context.
	 */
	private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 8, 16);

	public SeatBlock(Properties properties) {
		// noOcclusion is added to whatever properties are passed in, so faces next to the seat
		// still render.
		super(properties.noOcclusion());
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return SHAPE;
	}
}
