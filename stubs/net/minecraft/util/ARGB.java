// Stand-in for Minecraft's net.minecraft.util.ARGB: only what workling calls.
package net.minecraft.util;

public final class ARGB {
    private ARGB() {}

    /** Channel by channel product of two ARGB colours. */
    public static int multiply(int a, int b) {
        int out = 0;
        for (int shift = 0; shift < 32; shift += 8)
            out |= (((a >>> shift) & 0xff) * ((b >>> shift) & 0xff) / 255) << shift;
        return out;
    }
}
