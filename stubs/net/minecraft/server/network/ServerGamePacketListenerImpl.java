// Stand-in for Minecraft's net.minecraft.server.network.ServerGamePacketListenerImpl: the server's end of a player's
// connection, only what workling calls.
package net.minecraft.server.network;

import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    /** Ticks the player has floated with nothing under it; public through the mod's access transformer. */
    public int aboveGroundTickCount;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }
}
