// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer: the client's own player, which moves itself by its
// motion (the game's gravity and friction are not rebuilt) and whose movement keys reach its server player each tick,
// as the player-input packet does; only what workling calls.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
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
        if (this == PacketDistributor.clientEnd && PacketDistributor.serverEnd != null)
            PacketDistributor.serverEnd.setLastClientInput(input.keyPresses);
    }
}
