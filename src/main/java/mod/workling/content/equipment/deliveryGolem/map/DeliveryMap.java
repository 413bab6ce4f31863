/*
 * Collects the positions of delivery golems in a server level and answers a client's empty Request
 * with a Sync packet of UUID and x/z pairs. Request's handler builds the entries from the asking
 * player's level and sends them straight back. Sync's client handler passes the list on to
 * DeliveryMapClient.receive.
 */
package mod.workling.content.equipment.deliveryGolem.map;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import mod.workling.AllEntityTypes;
import mod.workling.AllPackets;
import mod.workling.content.equipment.deliveryGolem.DeliveryGolem;
import mod.workling.content.equipment.deliveryGolem.DeliveryTransits;

import net.createmod.catnip.api.network.NetworkHelper;
import net.createmod.catnip.api.network.SelfHandlingPayload;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Server side of the world map overlay: gathers where every delivery golem
 * is (living entities and those in transit alike) and sends it to whoever
 * asked.
 */
public final class DeliveryMap {

    private DeliveryMap() {}

    /**
     * Live golem entities go in first, then the virtual positions from DeliveryTransits. A level
     * with neither gives an empty map.
     */
    public static Map<UUID, Vec3> positions(ServerLevel level) {
        Map<UUID, Vec3> out = new LinkedHashMap<>();
        for (DeliveryGolem golem : level.getEntities(AllEntityTypes.DELIVERY_GOLEM.get(), DeliveryGolem::isAlive))
            out.put(golem.getUUID(), golem.position());
        // This runs after the entity loop, so a UUID present in both sources ends up with the
        // transit position. The LinkedHashMap keeps that UUID at its first insertion slot.
        out.putAll(DeliveryTransits.virtualPositions(level));
        return out;
    }

    /**
     * Only the horizontal coordinates are carried, narrowed to float. The height is dropped.
     */
    public record Entry(UUID id, float x, float z) {}

    // The client asks while its map is open; the server only answers.
    public record Request() implements SelfHandlingPayload {
        public static final Request INSTANCE = new Request();
        /**
         * A unit codec writes no bytes and always decodes to the shared INSTANCE.
         */
        public static final StreamCodec<ByteBuf, Request> STREAM_CODEC = StreamCodec.unit(INSTANCE);

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return AllPackets.DELIVERY_MAP_REQUEST.getType();
        }

        @Override
        public void handle(ServerPlayer player) {
            List<Entry> entries = new ArrayList<>();
            // Casting narrows each double to the nearest float, for example 12345.678 becomes
            // about 12345.678.
            positions(player.level()).forEach((id, p) -> entries.add(new Entry(id, (float) p.x, (float) p.z)));
            NetworkHelper.INSTANCE.sendToClient(player, new Sync(entries));
        }
    }

    public record Sync(List<Entry> entries) implements CustomPacketPayload {
        public static final StreamCodec<FriendlyByteBuf, Sync> STREAM_CODEC = StreamCodec.of(
            (buf, sync) -> {
                buf.writeVarInt(sync.entries.size());
                for (Entry e : sync.entries) {
                    UUIDUtil.STREAM_CODEC.encode(buf, e.id());
                    buf.writeFloat(e.x());
                    buf.writeFloat(e.z());
                }
            },
            buf -> {
                // A count above 4096 is read as 4096, which bounds both the list allocation and
                // the loop.
                int n = Math.min(buf.readVarInt(), 4096);
                List<Entry> entries = new ArrayList<>(n);
                for (int i = 0; i < n; i++)
                    entries.add(new Entry(UUIDUtil.STREAM_CODEC.decode(buf), buf.readFloat(), buf.readFloat()));
                return new Sync(entries);
            }
        );

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return AllPackets.DELIVERY_MAP_SYNC.getType();
        }

        public void handle(Player player) {
            DeliveryMapClient.receive(entries);
        }
    }
}
