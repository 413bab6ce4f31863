// Stand-in for Minecraft's net.minecraft.world.InteractionHand: only what workling calls.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
