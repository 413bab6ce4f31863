// Stand-in for Minecraft's net.minecraft.client.player.AbstractClientPlayer: a player as the client sees it; only
// what workling calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.entity.ClientAvatarEntity;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player implements ClientAvatarEntity {

    protected AbstractClientPlayer(ClientLevel level) {
        super(level);
    }

    protected AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }
}
