// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: only what workling calls.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;

public class ServerLevel extends Level {

    public ServerLevel() {
        super(false);
    }
}
