/*
 * Listens to block right-clicks on the client and finds the first active ScrollValueBehaviour
 * whose box the hit lands on. It then opens a ValueSettingsScreen built from that behaviour's
 * board.
 */
package mod.workling.foundation.blockEntity.behaviour;

import mod.workling.foundation.blockEntity.SmartBlockEntity;
import mod.workling.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * The player's use on a block's value box, while it shows and takes input, opens the box's board on the client instead
 * of using the block.
 */
@EventBusSubscriber(Dist.CLIENT)
public class ValueSettingsInputHandler {

    @SubscribeEvent
    public static void onBlockActivated(PlayerInteractEvent.RightClickBlock event) {
        // The event fires on both sides; only the client opens screens, and spectators and blocks
        // without a SmartBlockEntity are left to the game.
        if (!event.getLevel().isClientSide() || event.getEntity().isSpectator()
            || !(event.getLevel().getBlockEntity(event.getPos()) instanceof SmartBlockEntity be))
            return;
        for (BlockEntityBehaviour behaviour : be.getAllBehaviours())
            if (behaviour instanceof ScrollValueBehaviour value && value.isActive() && value.testHit(event.getHitVec())) {
                Minecraft.getInstance().gui.setScreen(new ValueSettingsScreen(event.getPos(),
                    value.createBoard(event.getEntity(), event.getHitVec())));
                // Cancelling stops the block's own use for this click, and SUCCESS reports the
                // click as handled.
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.SUCCESS);
                return;
            }
    }
}
