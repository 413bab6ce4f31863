/*
 * Sends a hard landing from the rider's client to the server, which crashes the named speeder. The
 * codec writes the entity id as a var-int, then the impact as a float.
 */
package mod.workling.content.equipment.jumpspeeder;

import io.netty.buffer.ByteBuf;

import mod.workling.AllPackets;

import net.createmod.catnip.api.network.SelfHandlingPayload;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/**
 * The rider reporting a hard landing; the server crashes the speeder with the given impact.
 */
public record JumpspeederImpactPacket(int entityId, float impact)
        implements SelfHandlingPayload {
    public static final float MAX_IMPACT = 12f;

    public static final StreamCodec<ByteBuf, JumpspeederImpactPacket> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.VAR_INT, JumpspeederImpactPacket::entityId,
                    ByteBufCodecs.FLOAT, JumpspeederImpactPacket::impact,
                    JumpspeederImpactPacket::new);

    @Override public Type<? extends CustomPacketPayload> type() { return AllPackets.JUMPSPEEDER_IMPACT.getType(); }

    @Override
    public void handle(ServerPlayer player) {
        if (!(player.level().getEntity(entityId) instanceof Jumpspeeder speeder)) return;
        // The packet is ignored unless the sender is the controlling rider. The negated comparison
        // also rejects NaN, since NaN > 0 is false.
        if (speeder.getControllingPassenger() != player || !(impact > 0)) return;
        // The impact is capped, so a reported 30 becomes a crash of 12.
        speeder.crash(Math.min(impact, MAX_IMPACT));
    }
}
