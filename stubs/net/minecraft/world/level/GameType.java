// Stand-in for Minecraft's net.minecraft.world.level.GameType: the game modes that workling names.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL, CREATIVE
}
