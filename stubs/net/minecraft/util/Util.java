// Stand-in for Minecraft's net.minecraft.util.Util: only what workling calls.
package net.minecraft.util;

public final class Util {
    private Util() {}

    public static long getNanos() {
        return System.nanoTime();
    }
}
