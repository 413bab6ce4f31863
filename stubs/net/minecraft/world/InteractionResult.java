// Stand-in for Minecraft's net.minecraft.world.InteractionResult: the outcome of using something, only what workling
// calls.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, PASS
}
