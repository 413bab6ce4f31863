// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer: only what workling calls.
package net.minecraft.server.level;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /** The client's connection, or null for a player with none. */
    public ServerGamePacketListenerImpl connection;
    private final Input lastClientInput = Input.EMPTY;

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    /** The movement keys the client last said it holds. */
    public Input getLastClientInput() {
        return lastClientInput;
    }
}
