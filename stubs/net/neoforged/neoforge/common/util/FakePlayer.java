// Stand-in for NeoForge's net.neoforged.neoforge.common.util.FakePlayer: a server player that no one plays, never
// connected; only what workling calls.
package net.neoforged.neoforge.common.util;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Overrides nothing, where NeoForge's fake player ignores damage and stats.
 */
public class FakePlayer extends ServerPlayer {

    public FakePlayer(ServerLevel level, GameProfile profile) {
        super(level, profile);
    }
}
