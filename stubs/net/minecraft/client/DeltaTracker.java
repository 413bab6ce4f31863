// Stand-in for Minecraft's net.minecraft.client.DeltaTracker: only what workling calls.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = partial -> 1f;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
