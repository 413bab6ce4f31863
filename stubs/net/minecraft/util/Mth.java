// Stand-in for Minecraft's net.minecraft.util.Mth: only what workling calls.
package net.minecraft.util;

public final class Mth {
    public static final float DEG_TO_RAD = (float) (Math.PI / 180);
    public static final float PI = (float) Math.PI;

    private Mth() {}

    /**
     * Uses exact Math.cos, and sin below does the same; Minecraft reads both from a precomputed
     * table, so its results can differ slightly.
     */
    public static float cos(float value) {
        return (float) Math.cos(value);
    }

    public static int ceil(double value) {
        return (int) Math.ceil(value);
    }

    /** The angle in degrees, brought into -180 .. 180. */
    public static float wrapDegrees(float degrees) {
        float wrapped = degrees % 360;
        return wrapped >= 180 ? wrapped - 360 : wrapped < -180 ? wrapped + 360 : wrapped;
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static double clamp(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static int floor(double value) {
        return (int) Math.floor(value);
    }

    public static float lerp(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    public static double square(double value) {
        return value * value;
    }

    public static float sin(float value) {
        return (float) Math.sin(value);
    }
}
