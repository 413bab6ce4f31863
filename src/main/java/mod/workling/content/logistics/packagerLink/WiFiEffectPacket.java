/*
 * Carries one block position from server to clients. send builds the packet for the players
 * tracking that chunk, the stream codec writes just the position, and handle is the hook run for
 * the receiving player.
 */
package mod.workling.content.logistics.packagerLink;

import io.netty.buffer.ByteBuf;

import mod.workling.AllPackets;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Server to client: a block sent something over its logistics link, and the clients that see it show the Wi-Fi
 * effect there.
 */
public record WiFiEffectPacket(BlockPos pos) implements CustomPacketPayload {

	/**
	 * Only the position goes over the wire, encoded with the game's block position codec.
	 */
	public static final StreamCodec<ByteBuf, WiFiEffectPacket> STREAM_CODEC =
		StreamCodec.composite(BlockPos.STREAM_CODEC, WiFiEffectPacket::pos, WiFiEffectPacket::new);

	/** Sends the effect at pos to the players that have it loaded; on the client it does nothing. */
	public static void send(Level level, BlockPos pos) {
		// On a client level the call does nothing, so callers need not check the side first.
		if (level instanceof ServerLevel serverLevel)
			PacketDistributor.sendToPlayersTrackingChunk(serverLevel, ChunkPos.containing(pos), new WiFiEffectPacket(pos));
	}

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		// The payload type comes from the packet registry entry, which must exist before any
		// packet is sent.
		return AllPackets.WIFI_EFFECT.getType();
	}

	public void handle(Player player) {
		// The effect is only drawn, and no renderer for it is written yet.
	}
}
