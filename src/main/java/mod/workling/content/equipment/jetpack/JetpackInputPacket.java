/*
 * Carries the local wearer's jump, shift and sprint keys from the client to the server. The codec
 * writes the three booleans in a fixed order, and handle hands them to Jetpack.setInput for the
 * sending player. JetpackClient sends it when any key changes and repeats it while jump or shift
 * stays held.
 */
package mod.workling.content.equipment.jetpack;

import io.netty.buffer.ByteBuf;

import mod.workling.AllPackets;

import net.createmod.catnip.api.network.SelfHandlingPayload;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/** Client to server: the wearer's jetpack input keys. */
public record JetpackInputPacket(boolean jump, boolean shift, boolean sprint) implements SelfHandlingPayload {

    /**
     * Field order here must match the record constructor, jump then shift then sprint.
     */
    public static final StreamCodec<ByteBuf, JetpackInputPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, JetpackInputPacket::jump,
            ByteBufCodecs.BOOL, JetpackInputPacket::shift,
            ByteBufCodecs.BOOL, JetpackInputPacket::sprint,
            JetpackInputPacket::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return AllPackets.JETPACK_INPUT.getType();
    }

    @Override
    public void handle(ServerPlayer player) {
        Jetpack.setInput(player, jump, shift, sprint);
    }
}
