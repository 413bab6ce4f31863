// Stand-in for catnip's net.createmod.catnip.api.client.network.ClientNetworkHelper: only what workling calls. It
// hands on to NeoForge's PacketDistributor.
package net.createmod.catnip.api.client.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.PacketDistributor;

public class ClientNetworkHelper {

    public static final ClientNetworkHelper INSTANCE = new ClientNetworkHelper();

    public void sendToServer(CustomPacketPayload payload) {
        PacketDistributor.sendToServer(payload);
    }
}
