/*
 * Carries the driver's descend-key state to the server as an entity id and a held flag; the server
 * looks the id up in the sender's level and passes the flag, with the sender, to that speeder.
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
 * The driver's descend key, sent to the server when its state changes.
 */
public record JumpspeederDescendPacket(int entityId, boolean held) implements SelfHandlingPayload {

    /**
     * Writes the id as a var-int, then the flag as a boolean, and reads them back in that order
     * into the record's constructor.
     */
    public static final StreamCodec<ByteBuf, JumpspeederDescendPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, JumpspeederDescendPacket::entityId,
            ByteBufCodecs.BOOL, JumpspeederDescendPacket::held,
            JumpspeederDescendPacket::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return AllPackets.JUMPSPEEDER_DESCEND.getType();
    }

    @Override
    public void handle(ServerPlayer player) {
        // An id that no longer resolves in this level, or that names some other entity, is
        // silently ignored.
        if (player.level().getEntity(entityId) instanceof Jumpspeeder s) {
            s.setDescendHeld(player, held);
        }
    }
}
