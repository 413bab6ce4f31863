// Stand-in for Minecraft's net.minecraft.world.level.LevelReader: only what workling calls.
package net.minecraft.world.level;

public interface LevelReader extends BlockGetter {
}
