package mod.workling.content.equipment.wrench;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A block the wrench works on.
 */
public interface IWrenchable {

    /** A plain (not sneaking) use of the wrench on the block. */
    default InteractionResult onWrenched(BlockState state, UseOnContext context) {
        return InteractionResult.PASS;
    }

    /** A sneaking use of the wrench takes the block off and puts it into the player's inventory. */
    default InteractionResult onSneakWrenched(BlockState state, UseOnContext context) {
        Level level = context.getLevel();
        Player player = context.getPlayer();
        if (!level.isClientSide() && player != null) {
            level.removeBlock(context.getClickedPos(), false);
            player.getInventory().add(new ItemStack(state.getBlock()));
        }
        return InteractionResult.SUCCESS;
    }
}
