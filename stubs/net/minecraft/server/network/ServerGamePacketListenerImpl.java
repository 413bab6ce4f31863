// Stand-in for Minecraft's net.minecraft.server.network.ServerGamePacketListenerImpl: a joined player's connection;
// payloads go through PacketDistributor here; the game packets sent are kept for a reader; the moves of the host's
// client player and of the vehicle it drives are handled here, and the server's own moves of the player sent back.
// Only what workling calls and the host's connection needs.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.MixinHandlers;
import net.neoforged.neoforge.network.PacketDistributor;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    /** Ticks the player has floated with nothing under it; public through the mod's access transformer. */
    public int aboveGroundTickCount;
    /** The game packets sent to the client, in order; nothing plays or shows them. */
    public final List<Packet> sent = new ArrayList<>();
    /** Where the player stands and faces as its client last knows it; null until the server first sends it. */
    private Vec3 clientPosition;
    private float clientYRot, clientXRot;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void send(Packet packet) {
        sent.add(packet);
    }

    /**
     * The client's player moved or turned: the server's takes its facing and on-ground state, and a new position
     * through handlePlayerPositionChange. A rider's position is its vehicle's business.
     */
    public void handleMovePlayer(double x, double y, double z, float yRot, float xRot, boolean onGround) {
        // Any position is taken as sent. The game's handler also rejects moves that are too fast
        // or into blocks, and puts the player back.
        player.setOnGround(onGround);
        Vec3 position = player.isPassenger() ? player.position() : new Vec3(x, y, z);
        if (clientHas(position, yRot, xRot))
            return;
        player.setYRot(yRot);
        player.setXRot(xRot);
        if (!position.equals(player.position()))
            handlePlayerPositionChange(x, y, z);
        clientKnows();
    }

    /** The vehicle that the player drives takes the position and facing its client moved it to. */
    public void handleMoveVehicle(double x, double y, double z, float yRot, float xRot) {
        Entity vehicle = player.getRootVehicle();
        if (vehicle == player || vehicle.getControllingPassenger() != player)
            return;
        // Taken as sent, with none of the game's checks on too-fast or blocked vehicle moves.
        vehicle.setPos(x, y, z);
        vehicle.setYRot(yRot);
        vehicle.setXRot(xRot);
        vehicle.positionRider(player);
    }

    /**
     * At the end of the server's tick: where the server itself moved or turned the player (not riding), the client's
     * player is put there too.
     */
    public void sendPosition(Player client) {
        if (player.isPassenger() || clientHas(player.position(), player.getYRot(), player.getXRot()))
            return;
        client.snapTo(player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot());
        clientKnows();
    }

    /** Whether the client already has its player there, facing so. */
    private boolean clientHas(Vec3 position, float yRot, float xRot) {
        return position.equals(clientPosition) && yRot == clientYRot && xRot == clientXRot;
    }

    private void clientKnows() {
        clientPosition = player.position();
        clientYRot = player.getYRot();
        clientXRot = player.getXRot();
    }

    /**
     * The player moved to the position it asked for: the blocks it stands on are sent to it again, unless the mod's
     * mixin, as woven into this class, skips that.
     */
    public void handlePlayerPositionChange(double x, double y, double z) {
        player.setPos(x, y, z);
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
