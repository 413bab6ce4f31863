// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer: only what workling calls.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /** The player's connection to its client; null for a player with no client. */
    public ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    @Override
    public void sendOverlayMessage(Component message) {
        connection.send(new ClientboundSystemChatPacket(message, true));
    }

    public void sendSystemMessage(Component message) {
        connection.send(new ClientboundSystemChatPacket(message, false));
    }
}
