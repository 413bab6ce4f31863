// Stand-in for Minecraft's net.minecraft.util.Prediction: only what workling calls.
package net.minecraft.util;

public enum Prediction {
    SERVER_ONLY
}
