// Stand-in for Minecraft's net.minecraft.client.multiplayer.MultiPlayerGameMode: what the client's player does that
// goes to the server, handed on through the host's connection in this process: a use of a hand on a block (after
// NeoForge's right-click event, which may keep it on the client), a use of a hand with no block in reach, a click on
// a slot of the open menu's screen, and an attack on or a use of a hand on an entity. Only what the host's screens and
// input need.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public class MultiPlayerGameMode {

    /** The player uses the hand on the block the hit names; the server's player does so too, unless a listener kept it. */
    public InteractionResult useItemOn(Player player, InteractionHand hand, BlockHitResult hit) {
        // A cancel returns the event's result and nothing reaches the server; otherwise the server
        // player's result comes back, where the game returns the client's own predicted use.
        PlayerInteractEvent.RightClickBlock event = NeoForge.EVENT_BUS.post(
                new PlayerInteractEvent.RightClickBlock(player, hand, hit.getBlockPos(), hit));
        if (event.isCanceled())
            return event.getCancellationResult();
        ServerPlayer server = PacketDistributor.serverEnd;
        return server.gameMode.useItemOn(server, server.level(), server.getItemInHand(hand), hand, hit);
    }

    /** The player uses the stack in the hand, not on a block; the server's player does so. */
    public InteractionResult useItem(Player player, InteractionHand hand) {
        ServerPlayer server = PacketDistributor.serverEnd;
        return server.gameMode.useItem(server, server.level(), server.getItemInHand(hand), hand);
    }

    /** The server's copy of the open menu takes the click, then sends its changes back. */
    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType clickType, Player player) {
        // Only the server's menu is clicked, and a mismatched id is dropped; the game clicks the
        // client's menu too and sends the changes in its packet.
        AbstractContainerMenu menu = PacketDistributor.serverEnd.containerMenu;
        if (menu == null || menu.containerId != containerId)
            return;
        menu.clicked(slotId, button, clickType, PacketDistributor.serverEnd);
        menu.broadcastChanges();
    }

    /** The player attacks the entity: the server's player attacks the server's entity. */
    public void attack(Player player, Entity target) {
        // Only the server's player attacks; the game also has the client's player attack and
        // resets its attack strength.
        Entity entity = onServer(target);
        if (entity != null)
            PacketDistributor.serverEnd.attack(entity);
    }

    /** The player uses the hand on the entity, at the location on it: the server's player does so on the server's entity. */
    public InteractionResult interact(Player player, Entity target, InteractionHand hand, Vec3 location) {
        Entity entity = onServer(target);
        return entity == null ? InteractionResult.PASS : PacketDistributor.serverEnd.interactOn(entity, hand, location);
    }

    /** The server's entity that the client's copy stands for, by its id, or null. */
    private static Entity onServer(Entity copy) {
        return PacketDistributor.serverEnd.level().getEntity(copy.getId());
    }
}
