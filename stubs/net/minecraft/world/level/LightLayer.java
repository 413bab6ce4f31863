// Stand-in for Minecraft's net.minecraft.world.level.LightLayer: block or sky light; workling only names it.
package net.minecraft.world.level;

public enum LightLayer {
}
