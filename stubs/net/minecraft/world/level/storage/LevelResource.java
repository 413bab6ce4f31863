// Stand-in for Minecraft's net.minecraft.world.level.storage.LevelResource: a folder of the world, only what
// workling names.
package net.minecraft.world.level.storage;

public record LevelResource(String id) {
    public static final LevelResource PLAYER_DATA_DIR = new LevelResource("playerdata");
}
