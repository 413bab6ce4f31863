/*
 * A directional block whose state has the FACING property and which the wrench can act on.
 */
package mod.workling.foundation.block;

import mod.workling.content.equipment.wrench.IWrenchable;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/**
 * A block that faces one of the six directions, kept in {@link #FACING}, and that the wrench works on.
 */
public class WrenchableDirectionalBlock extends DirectionalBlock implements IWrenchable {

	public WrenchableDirectionalBlock(Properties properties) {
		super(properties);
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		// A subclass that overrides this must call super, or FACING leaves its state definition.
		super.createBlockStateDefinition(builder.add(FACING));
	}
}
