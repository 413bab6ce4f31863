/*
 * Supplies the default wrench behaviour that WrenchItem calls on blocks implementing this
 * interface. A plain use rotates the block's facing property and writes the new state on the
 * server only. A sneaking use removes the block on the server and hands its item to the player.
 * Both run on client and server; the client only returns a result and never changes the world.
 */
package mod.workling.content.equipment.wrench;

import net.minecraft.core.Direction;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * A block the wrench works on.
 */
public interface IWrenchable {

    /**
     * A plain (not sneaking) use of the wrench turns the block: one facing a side to the next side clockwise, one
     * facing any of the six directions a quarter turn about the face the wrench touched. A block that does not face
     * anywhere is left as it is.
     */
    default InteractionResult onWrenched(BlockState state, UseOnContext context) {
        // turned starts as state, so a block with no facing property reaches the identity check
        // below unchanged and gets PASS.
        BlockState turned = state;
        // For HORIZONTAL_FACING the clicked face is ignored: north becomes east, east becomes
        // south, and so on.
        if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING))
            turned = state.setValue(BlockStateProperties.HORIZONTAL_FACING,
                state.getValue(BlockStateProperties.HORIZONTAL_FACING).getClockWise());
        else if (state.hasProperty(BlockStateProperties.FACING))
            turned = state.setValue(BlockStateProperties.FACING,
                turn(state.getValue(BlockStateProperties.FACING), context.getClickedFace()));
        // Block states are shared instances, so == is enough here; a facing that turn leaves as it
        // is also ends in PASS.
        if (turned == state)
            return InteractionResult.PASS;
        if (!context.getLevel().isClientSide())
            context.getLevel().setBlock(context.getClickedPos(), turned, Block.UPDATE_ALL);
        return InteractionResult.SUCCESS;
    }

    /** The direction a quarter turn about the axis of {@code about}; one along that axis stays. */
    private static Direction turn(Direction facing, Direction about) {
        // This is the cross product about × facing. With about UP (0,1,0) and facing NORTH
        // (0,0,-1), x = 1·(-1) − 0·0 = -1, y = 0 and z = 0, which gives WEST.
        int x = about.getStepY() * facing.getStepZ() - about.getStepZ() * facing.getStepY();
        int y = about.getStepZ() * facing.getStepX() - about.getStepX() * facing.getStepZ();
        int z = about.getStepX() * facing.getStepY() - about.getStepY() * facing.getStepX();
        // A facing along the axis of about gives (0,0,0), which matches no direction, so the loop
        // falls through and facing comes back unchanged.
        for (Direction d : Direction.values())
            if (d.getStepX() == x && d.getStepY() == y && d.getStepZ() == z)
                return d;
        return facing;
    }

    /** A sneaking use of the wrench takes the block off and puts it into the player's inventory. */
    default InteractionResult onSneakWrenched(BlockState state, UseOnContext context) {
        Level level = context.getLevel();
        Player player = context.getPlayer();
        if (!level.isClientSide() && player != null) {
            // removeBlock gives no drops. The item is built from the bare block, so no block
            // entity contents go with it.
            level.removeBlock(context.getClickedPos(), false);
            ItemStack stack = new ItemStack(state.getBlock());
            // When the inventory can't take the stack, it is dropped at the player instead.
            if (!player.getInventory().add(stack))
                player.drop(stack, false, Prediction.SERVER_ONLY);
        }
        // With no player nothing is removed, but SUCCESS is still returned.
        return InteractionResult.SUCCESS;
    }
}
