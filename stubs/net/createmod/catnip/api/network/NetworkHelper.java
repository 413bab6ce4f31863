// Stand-in for catnip's net.createmod.catnip.api.network.NetworkHelper: only what workling calls. It hands on to
// NeoForge's PacketDistributor.
package net.createmod.catnip.api.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.PacketDistributor;

public class NetworkHelper {

    public static final NetworkHelper INSTANCE = new NetworkHelper();

    public void sendToClient(ServerPlayer player, CustomPacketPayload payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }

    public void sendToClientsTrackingEntity(Entity entity, CustomPacketPayload payload) {
        PacketDistributor.sendToPlayersTrackingEntity(entity, payload);
    }
}
