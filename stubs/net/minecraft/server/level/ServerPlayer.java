// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer: only what workling calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /** Set when the player joins; a player that never joined has none. */
    public ServerGamePacketListenerImpl connection;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();
    private final Input lastClientInput = Input.EMPTY;

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    public ServerPlayer(ServerLevel level, GameProfile profile) {
        super(level, profile);
    }

    /** The movement keys the client last said it holds. */
    public Input getLastClientInput() {
        return lastClientInput;
    }

    /** No game modes here: every player plays survival. */
    public boolean isCreative() {
        return false;
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }
}
