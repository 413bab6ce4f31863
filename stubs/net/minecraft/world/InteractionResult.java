// Stand-in for Minecraft's net.minecraft.world.InteractionResult: only what workling calls.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, FAIL, PASS
}
