// Stand-in for Minecraft's net.minecraft.server.network.ServerGamePacketListenerImpl: a joined player's connection;
// payloads go through PacketDistributor here; the game packets sent are kept for a reader. Only what workling calls.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.loading.MixinHandlers;
import net.neoforged.neoforge.network.PacketDistributor;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    /** Ticks the player has floated with nothing under it; public through the mod's access transformer. */
    public int aboveGroundTickCount;
    /** The game packets sent to the client, in order; nothing plays or shows them. */
    public final List<Packet> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void send(Packet packet) {
        sent.add(packet);
    }

    /**
     * The player moved to the position it asked for: the blocks it stands on are sent to it again, unless the mod's
     * mixin, as woven into this class, skips that.
     */
    public void handlePlayerPositionChange(double x, double y, double z) {
        if (workling$jetpackLandsOnBlock(x, y, z))
            forceSendPlayerSupportBlocks();
    }

    /** The resend: the block under the host's player reaches the client's level again as it is. */
    private void forceSendPlayerSupportBlocks() {
        BlockPos under = player.blockPosition().below();
        BlockState state = player.level().getBlockState(under);
        if (player == PacketDistributor.serverEnd)
            player.level().sendBlockUpdated(under, state, state, Block.UPDATE_ALL);
    }

    /** Stands for the mixin's handler that weaving puts in this class under its name (see MixinHandlers). */
    private boolean workling$jetpackLandsOnBlock(double x, double y, double z) {
        return MixinHandlers.wrapWithCondition(this, "handlePlayerPositionChange", x, y, z);
    }
}
