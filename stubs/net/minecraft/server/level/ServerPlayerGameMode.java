// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayerGameMode: how a player's use of an item on a block
// reaches the block, then the item; only what workling calls.
package net.minecraft.server.level;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayerGameMode {

    /** The clicked block uses the item first; where it passes, the item is used on the block. */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hitResult) {
        InteractionResult result = level.getBlockState(hitResult.getBlockPos()).useItemOn(stack, level, player, hand, hitResult);
        if (result != InteractionResult.PASS || stack.isEmpty())
            return result;
        return stack.useOn(new UseOnContext(player, hand, hitResult));
    }
}
