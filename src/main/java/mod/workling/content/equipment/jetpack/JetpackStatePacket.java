/*
 * Tells clients which engine a player is firing and whether it is boosting. Entity id and engine
 * ordinal travel as VarInts and boost as a boolean, and handle stores them through
 * JetpackClient.setFiring, where renderers and exhaust read them. A negative engine means the
 * player stopped firing.
 */
package mod.workling.content.equipment.jetpack;

import io.netty.buffer.ByteBuf;

import mod.workling.AllPackets;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

/**
 * Server to clients: which engine a player is firing (negative for none) and whether it is boosting.
 */
public record JetpackStatePacket(int entityId, int engine, boolean boost) implements CustomPacketPayload {
    public static final StreamCodec<ByteBuf, JetpackStatePacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, JetpackStatePacket::entityId,
            ByteBufCodecs.VAR_INT, JetpackStatePacket::engine,
            ByteBufCodecs.BOOL, JetpackStatePacket::boost,
            JetpackStatePacket::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return AllPackets.JETPACK_STATE.getType();
    }

    /**
     * Ignores its player argument; a negative engine clears both firing and boost for the id, and
     * boost is only recorded alongside a non-negative engine.
     */
    public void handle(Player player) {
        JetpackClient.setFiring(entityId, engine, boost);
    }
}
