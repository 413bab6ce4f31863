// Stand-in for Minecraft's net.minecraft.world.level.Explosion: an explosion going on; nothing that workling calls
// on it.
package net.minecraft.world.level;

public interface Explosion {
}
