// Stand-in for Mojang's com.mojang.authlib.GameProfile: a player's id and name, only what workling calls.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {
}
