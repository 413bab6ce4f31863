package mod.workling.content.experienceReactor;

import io.netty.buffer.ByteBuf;

import mod.workling.AllPackets;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

/**
 * Server to client: a reactor's remaining countdown. ticksLeft is a duration,
 * not an absolute game time, so the client counts it down locally.
 */
public record ReactorCountdownPacket(BlockPos reactor, int ticksLeft) implements CustomPacketPayload {

	/**
	 * Field order here is the order on the wire, and both sides decode it the same way.
	 */
	public static final StreamCodec<ByteBuf, ReactorCountdownPacket> STREAM_CODEC = StreamCodec.composite(
			BlockPos.STREAM_CODEC, ReactorCountdownPacket::reactor,
			ByteBufCodecs.VAR_INT, ReactorCountdownPacket::ticksLeft,
			ReactorCountdownPacket::new);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return AllPackets.REACTOR_COUNTDOWN.getType();
	}

	public void handle(Player player) {
		// Each packet restarts the client's local count for this reactor from ticksLeft.
		ReactorCountdownClient.received(reactor, ticksLeft);
	}
}
