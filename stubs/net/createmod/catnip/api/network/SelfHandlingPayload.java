// Stand-in for catnip's net.createmod.catnip.api.network.SelfHandlingPayload: only what workling calls.
package net.createmod.catnip.api.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/** A client-to-server payload that runs itself on the server for the player who sent it. */
public interface SelfHandlingPayload extends CustomPacketPayload {

    void handle(ServerPlayer player);
}
