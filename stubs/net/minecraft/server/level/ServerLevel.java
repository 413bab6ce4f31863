// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: only what workling calls.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server = new MinecraftServer();

    public ServerLevel() {
        super(false);
    }

    public MinecraftServer getServer() {
        return server;
    }
}
