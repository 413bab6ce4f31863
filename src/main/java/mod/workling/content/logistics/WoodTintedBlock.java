/*
 * Keeps a wood species in each block state. Placement reads the wood from the held stack through
 * WoodTint.of, and pick-block rebuilds a stack from the state through WoodTint.clone. The wood
 * thus goes from item to block and back again.
 */
package mod.workling.content.logistics;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/**
 * A block tinted in one of the game's wood species, which its item carries (see {@link WoodTint}): placed in the wood
 * of the stack, picked in its own.
 */
public class WoodTintedBlock extends Block {

    public WoodTintedBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // A subclass that adds properties must still call this, or WOOD is missing from its states
        // and both methods below fail.
        builder.add(WoodTint.WOOD);
    }

    /** The block takes the wood of the stack it is placed from. */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Every other property keeps its default value; only the wood comes from the stack.
        return defaultBlockState().setValue(WoodTint.WOOD, WoodTint.of(context.getItemInHand()));
    }

    /** Pick-block gives the block in its wood. */
    @Override
    protected ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData) {
        // The stack is built from the state's wood, not from the item that placed the block.
        return WoodTint.clone(this, state);
    }
}
