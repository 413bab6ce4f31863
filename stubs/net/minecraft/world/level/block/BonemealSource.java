// Stand-in for Minecraft's net.minecraft.world.level.block.BonemealSource: who applies the bone meal; only what
// workling names.
package net.minecraft.world.level.block;

public enum BonemealSource {
    MOB
}
