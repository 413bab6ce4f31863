/*
 * Carries a board pick from client to server: the codec writes the block position, the row and the
 * value, and on arrival applySettings hands the pick to the block entity's ScrollValueBehaviour.
 */
package mod.workling.foundation.blockEntity.behaviour;

import mod.workling.AllPackets;
import mod.workling.foundation.blockEntity.SmartBlockEntity;
import mod.workling.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;
import mod.workling.foundation.networking.BlockEntityConfigurationPacket;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/**
 * Client to server: the value the player picked on the board of the block's value box.
 */
public class ValueSettingsPacket extends BlockEntityConfigurationPacket<SmartBlockEntity> {

    /**
     * Fields are written and read in this order and passed to the constructor in the same order,
     * so the order must match the constructor's parameters.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ValueSettingsPacket> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, packet -> packet.pos,
            ByteBufCodecs.VAR_INT, packet -> packet.row,
            ByteBufCodecs.VAR_INT, packet -> packet.value,
            ValueSettingsPacket::new);

    private final int row;
    private final int value;

    public ValueSettingsPacket(BlockPos pos, int row, int value) {
        super(pos);
        this.row = row;
        this.value = value;
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return AllPackets.VALUE_SETTINGS.getType();
    }

    /** Only a value box that shows on the block takes input. */
    @Override
    protected void applySettings(ServerPlayer player, SmartBlockEntity be) {
        ScrollValueBehaviour behaviour = be.getBehaviour(ScrollValueBehaviour.TYPE);
        // The server checks activity again on arrival, since the box may have stopped showing
        // after the board opened. The value is still clamped by setValue, so a sent 99 with bounds
        // 0 to 10 stores 10.
        if (behaviour != null && behaviour.isActive())
            behaviour.setValueSettings(player, new ValueSettingsBehaviour.ValueSettings(row, value));
    }
}
