// Stand-in for Minecraft's net.minecraft.client.player.RemotePlayer: another player as the client's level holds it,
// tracked from the server; only what the host's entity tracking needs.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;

public class RemotePlayer extends AbstractClientPlayer {

    public RemotePlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }
}
