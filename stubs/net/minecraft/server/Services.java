// Stand-in for Minecraft's net.minecraft.server.Services: only what workling calls.
package net.minecraft.server;

import net.minecraft.server.players.NameToIdCache;

public record Services(NameToIdCache nameToIdCache) {
}
