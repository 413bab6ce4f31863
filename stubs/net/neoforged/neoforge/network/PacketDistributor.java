// Stand-in for NeoForge's net.neoforged.neoforge.network.PacketDistributor: only what workling calls. The host runs
// one connection in this process, between the server's player and the client's: a payload is encoded with its
// stream codec, decoded on the other end and handed to that side's handler. Without a client, what goes to it is
// dropped.
package net.neoforged.neoforge.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import java.util.Map;

public final class PacketDistributor {

    /** The two ends of the host's connection; the host sets them. */
    public static ServerPlayer serverEnd;
    public static Player clientEnd;

    private PacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload) {
        deliver(PayloadRegistrar.TO_SERVER, payload, serverEnd);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        if (player == serverEnd)
            deliver(PayloadRegistrar.TO_CLIENT, payload, clientEnd);
    }

    /** To every client that sees the entity, not to the entity's own. */
    public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload) {
        if (entity != serverEnd)
            deliver(PayloadRegistrar.TO_CLIENT, payload, clientEnd);
    }

    /** To every client that has the chunk loaded: here every chunk of a level is loaded for the players in it. */
    public static void sendToPlayersTrackingChunk(ServerLevel level, ChunkPos chunk, CustomPacketPayload payload) {
        deliver(PayloadRegistrar.TO_CLIENT, payload, serverEnd != null && serverEnd.level() == level ? clientEnd : null);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(Map<CustomPacketPayload.Type<?>,
            PayloadRegistrar.Channel<?>> channels, T payload, Player receiver) {
        PayloadRegistrar.Channel<T> channel = (PayloadRegistrar.Channel<T>) channels.get(payload.type());
        if (channel == null)
            throw new IllegalStateException("No handler for payload " + payload.type().id());
        if (receiver == null)
            return;
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        channel.codec().encode(buffer, payload);
        // The receiver's handler runs here, inside the send call and on the sender's thread;
        // NeoForge sends the payload over the connection and handles it later.
        channel.handler().handle(channel.codec().decode(buffer), () -> receiver);
    }
}
