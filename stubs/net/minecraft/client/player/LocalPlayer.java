// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer: the client's own player, which moves itself by its
// motion (the game's gravity and friction are not rebuilt); each tick its movement keys reach its server player, as
// the player-input packet does, then its position, facing and on-ground state, and the position of a vehicle it
// drives, as the move packets do. Closing its menu closes the server's too. Only what workling calls.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MoverType;
import net.neoforged.neoforge.network.PacketDistributor;

public class LocalPlayer extends AbstractClientPlayer {
    public ClientInput input = new ClientInput();

    public LocalPlayer(ClientLevel level) {
        super(level);
    }

    @Override
    public void aiStep() {
        if (!isPassenger())
            move(MoverType.SELF, getDeltaMovement());
    }

    @Override
    public boolean isLocalPlayer() {
        return true;
    }

    @Override
    public void tick() {
        super.tick();
        ServerPlayer server = PacketDistributor.serverEnd;
        if (this != PacketDistributor.clientEnd || server == null || server.connection == null)
            return;
        server.setLastClientInput(input.keyPresses);
        Entity vehicle = getRootVehicle();
        if (vehicle != this && vehicle.isLocalInstanceAuthoritative())
            server.connection.handleMoveVehicle(vehicle.getX(), vehicle.getY(), vehicle.getZ(), vehicle.getYRot(), vehicle.getXRot());
        // Both move handlers are called directly every tick, with no packet. The game sends a move
        // only when position or facing changed, or after twenty ticks.
        server.connection.handleMovePlayer(getX(), getY(), getZ(), getYRot(), getXRot(), onGround());
    }

    /** The server's menu closes with the client's. */
    @Override
    public void closeContainer() {
        ServerPlayer server = PacketDistributor.serverEnd;
        if (this == PacketDistributor.clientEnd && server != null)
            server.doCloseContainer();
        clientSideCloseContainer();
    }

    /** The menu and its screen close here only. */
    public void clientSideCloseContainer() {
        super.closeContainer();
        Minecraft.getInstance().gui.setScreen(null);
    }
}
