// Stand-in for Minecraft's net.minecraft.world.level.LightLayer: block or sky light; only what workling and the
// game's frame name.
package net.minecraft.world.level;

public enum LightLayer {
    SKY,
    BLOCK
}
