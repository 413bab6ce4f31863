// Stand-in for Minecraft's net.minecraft.server.network.ServerGamePacketListenerImpl: a joined player's connection;
// payloads go through PacketDistributor here, so it only marks the player as connected.
package net.minecraft.server.network;

import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }
}
