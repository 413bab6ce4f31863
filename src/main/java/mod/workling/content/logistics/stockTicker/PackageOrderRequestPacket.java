/*
 * Carries a Stock Ticker's position, an order, an address, a requester flag and an optional
 * position from client to server, where applySettings acts on the ticker found there. The flag
 * picks one of two exclusive paths: programming a redstone requester with the order, or placing
 * the order through the ticker. Sound, advancement and Wi-Fi effects fire only for a non-empty
 * order.
 */
package mod.workling.content.logistics.stockTicker;

import java.util.Optional;

import mod.workling.AllPackets;
import mod.workling.AllSoundEvents;
import mod.workling.content.logistics.packagerLink.LogisticallyLinkedBehaviour;
import mod.workling.content.logistics.packagerLink.WiFiEffectPacket;
import mod.workling.content.logistics.redstoneRequester.RedstoneRequesterBlock;
import mod.workling.foundation.advancement.AllAdvancements;
import mod.workling.foundation.networking.BlockEntityConfigurationPacket;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

/**
 * Client -> server request for a {@link StockTickerBlockEntity Stock Ticker} to place an order, or to
 * program a redstone requester with it.
 */
public class PackageOrderRequestPacket extends BlockEntityConfigurationPacket<StockTickerBlockEntity> {

	/**
	 * Fields are written and read in this order; a null keeperSpot is sent as an empty Optional,
	 * and the five-argument constructor turns it back into null.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, PackageOrderRequestPacket> STREAM_CODEC =
		StreamCodec.composite(
			BlockPos.STREAM_CODEC, packet -> packet.pos,
			PackageOrderWithCrafts.STREAM_CODEC, packet -> packet.order,
			ByteBufCodecs.STRING_UTF8, packet -> packet.address,
			ByteBufCodecs.BOOL, packet -> packet.encodeRequester,
			ByteBufCodecs.optional(BlockPos.STREAM_CODEC), packet -> Optional.ofNullable(packet.keeperSpot),
			(pos, order, address, encodeRequester, keeperSpot) -> new PackageOrderRequestPacket(pos, order, address, encodeRequester, keeperSpot)
		);

	private final PackageOrderWithCrafts order;
	private final String address;
	private final boolean encodeRequester;

	/** Position handed on to the order request; {@code null} when none was sent. */
	@Nullable
	private final BlockPos keeperSpot;

	/**
	 * Sends no keeper spot, so the server-side request gets null.
	 */
	public PackageOrderRequestPacket(BlockPos pos, PackageOrderWithCrafts order, String address, boolean encodeRequester) {
		this(pos, order, address, encodeRequester, Optional.empty());
	}

	public PackageOrderRequestPacket(BlockPos pos, PackageOrderWithCrafts order, String address, boolean encodeRequester,
		Optional<BlockPos> keeperSpot) {
		super(pos);
		this.order = order;
		this.address = address;
		this.encodeRequester = encodeRequester;
		this.keeperSpot = keeperSpot.orElse(null);
	}

	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return AllPackets.LOGISTICS_PACKAGE_REQUEST.getType();
	}

	@Override
	protected void applySettings(ServerPlayer player, StockTickerBlockEntity be) {
		// Requester path: the order programs the requester and the early return means no order is
		// placed.
		if (encodeRequester) {
			if (!order.isEmpty())
				AllSoundEvents.CONFIRM.playOnServer(be.getLevel(), pos);
			player.closeContainer();
			RedstoneRequesterBlock.programRequester(player, be, order, address);
			return;
		}

		// An empty order skips only the feedback effects; requestFrom below still runs with it.
		if (!order.isEmpty()) {
			AllSoundEvents.STOCK_TICKER_REQUEST.playOnServer(be.getLevel(), pos);
			AllAdvancements.STOCK_TICKER.awardTo(player);
			WiFiEffectPacket.send(player.level(), pos);
		}
		// keeperSpot is passed through as is, possibly null, and the request is tagged as a player
		// request.
		be.requestFrom(keeperSpot, LogisticallyLinkedBehaviour.RequestType.PLAYER, order, address);
	}
}
