/*
 * Declares every network payload the mod sends, each paired with its codec and the side that
 * receives it. Each constant's constructor builds the payload type and keeps a registration step
 * for later, because the registrar only exists once the payload-registration event fires. The
 * entry class hooks register to that event, and register then runs those steps in declaration
 * order. Constants given only a codec travel from client to server; constants that also get a
 * handler travel from server to client.
 */
package mod.workling;

import java.util.Locale;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import mod.workling.content.equipment.andesiteGolem.GolemChestMenu;
import mod.workling.content.equipment.backpack.PlayerGear;
import mod.workling.content.equipment.deliveryGolem.map.DeliveryMap;
import mod.workling.content.equipment.jetpack.JetpackInputPacket;
import mod.workling.content.equipment.jetpack.JetpackStatePacket;
import mod.workling.content.equipment.jumpspeeder.JumpspeederDescendPacket;
import mod.workling.content.equipment.jumpspeeder.JumpspeederImpactPacket;
import mod.workling.content.experienceReactor.ReactorCountdownPacket;
import mod.workling.content.equipment.goggles.BeehiveGoggles;
import mod.workling.content.logistics.packagerLink.WiFiEffectPacket;
import mod.workling.content.logistics.stockTicker.PackageOrderRequestPacket;
import mod.workling.foundation.blockEntity.behaviour.ValueSettingsPacket;

import net.createmod.catnip.api.network.SelfHandlingPayload;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * The mod's payloads, each under the id {@code workling:<lower-case name>}.
 */
public enum AllPackets {
    DELIVERY_MAP_REQUEST(DeliveryMap.Request.STREAM_CODEC),
    DELIVERY_MAP_SYNC(DeliveryMap.Sync.STREAM_CODEC, DeliveryMap.Sync::handle),
    REACTOR_COUNTDOWN(ReactorCountdownPacket.STREAM_CODEC, ReactorCountdownPacket::handle),
    JETPACK_INPUT(JetpackInputPacket.STREAM_CODEC),
    JETPACK_STATE(JetpackStatePacket.STREAM_CODEC, JetpackStatePacket::handle),
    JUMPSPEEDER_DESCEND(JumpspeederDescendPacket.STREAM_CODEC),
    JUMPSPEEDER_IMPACT(JumpspeederImpactPacket.STREAM_CODEC),
    BEEHIVE_QUERY(BeehiveGoggles.Query.STREAM_CODEC),
    BEEHIVE_INFO(BeehiveGoggles.Info.STREAM_CODEC, BeehiveGoggles.Info::handle),
    LOGISTICS_PACKAGE_REQUEST(PackageOrderRequestPacket.STREAM_CODEC),
    WIFI_EFFECT(WiFiEffectPacket.STREAM_CODEC, WiFiEffectPacket::handle),
    VALUE_SETTINGS(ValueSettingsPacket.STREAM_CODEC),
    PLAYER_GEAR(PlayerGear.Sync.STREAM_CODEC, PlayerGear.Sync::handle),
    GOLEM_CHEST_CONTROL(GolemChestMenu.Control.STREAM_CODEC);

    /**
     * Typed with a wildcard because each constant carries a different payload class; getType hands
     * it out when sending.
     */
    private final CustomPacketPayload.Type<? extends CustomPacketPayload> type;
    /**
     * Deferred registration, built in the constructor while the codec and type still share one
     * payload class, and run by register.
     */
    private final Consumer<PayloadRegistrar> registration;

    /** Client to server: the payload handles itself for the player who sent it. */
    <T extends SelfHandlingPayload> AllPackets(StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        // The id comes from the constant's name, so JETPACK_INPUT becomes workling:jetpack_input,
        // and renaming a constant changes the id on the wire. The typed local keeps T shared
        // between type and codec, which the wildcard field would lose.
        CustomPacketPayload.Type<T> type = new CustomPacketPayload.Type<>(Workling.asResource(name().toLowerCase(Locale.ROOT)));
        this.type = type;
        // The cast to ServerPlayer holds because these payloads are registered only to be played
        // to the server.
        registration = registrar -> registrar.playToServer(type, codec,
                (packet, context) -> packet.handle((ServerPlayer) context.player()));
    }

    /** Server to client: the handler runs with the client's player. */
    <T extends CustomPacketPayload> AllPackets(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
                                               BiConsumer<T, Player> handler) {
        CustomPacketPayload.Type<T> type = new CustomPacketPayload.Type<>(Workling.asResource(name().toLowerCase(Locale.ROOT)));
        this.type = type;
        // The handler gets the decoded payload and the player taken from the context.
        registration = registrar -> registrar.playToClient(type, codec,
                (packet, context) -> handler.accept(packet, context.player()));
    }

    public CustomPacketPayload.Type<? extends CustomPacketPayload> getType() {
        return type;
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Every payload is registered under this one registrar, with version string "1".
        PayloadRegistrar registrar = event.registrar("1");
        for (AllPackets packet : values())
            packet.registration.accept(registrar);
    }
}
