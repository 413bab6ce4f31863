// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayerGameMode: how a player's use of an item on a block
// reaches the block, then the item, its use of an item from the hand reaches the item, and how a player breaks a
// block; only what workling calls.
package net.minecraft.server.level;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /**
     * The clicked block uses the item first; where it passes, the block is used with the main hand as if empty; where
     * that passes too, the item is used on the block. A sneaking player holding an item skips the block's use.
     */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hitResult) {
        BlockState state = level.getBlockState(hitResult.getBlockPos());
        InteractionResult result = InteractionResult.PASS;
        // Only the stack used here decides the sneak skip. The game skips the block's use for a
        // sneaking player holding anything in either hand.
        if (!player.isSecondaryUseActive() || stack.isEmpty()) {
            result = state.useItemOn(stack, level, player, hand, hitResult);
            if (result == InteractionResult.PASS && hand == InteractionHand.MAIN_HAND)
                result = state.useWithoutItem(level, player, hitResult);
        }
        if (result != InteractionResult.PASS || stack.isEmpty())
            return result;
        return stack.useOn(new UseOnContext(player, hand, hitResult));
    }

    /**
     * The player breaks the block: NeoForge's block break event is posted first, and a listener that cancels it keeps
     * the block; then the block is told and removed, and unless the player is in creative the tool held wears and the
     * block drops its items, as mined with the tool before it wore.
     */
    public boolean destroyBlock(BlockPos pos) {
        Level level = player.level();
        BlockState state = level.getBlockState(pos);
        // Unlike the game's game mode, this stub does not check whether the player may break
        // blocks or whether the held tool is right for the block's drops. Here the drops come
        // whenever the player is not creative.
        if (state.isAir() || NeoForge.EVENT_BUS.post(new BreakBlockEvent(level, pos, state, player)).isCanceled())
            return false;
        BlockEntity blockEntity = level.getBlockEntity(pos);
        state = state.getBlock().playerWillDestroy(level, pos, state, player);
        level.removeBlock(pos, false);
        if (!player.isCreative()) {
            ItemStack tool = player.getMainHandItem().copy();
            player.getMainHandItem().mineBlock(level, state, pos, player);
            state.getBlock().playerDestroy(level, player, pos, state, blockEntity, tool);
        }
        return true;
    }

    /** The player uses the stack in the hand, not on a block. */
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        return stack.use(level, player, hand);
    }
}
