package mod.workling.content.equipment.jumpspeeder;

import net.minecraft.util.Mth;

/**
 * The Jumpspeeder's sound and mirror decisions as pure functions, so they can be reasoned about without a level,
 * a device, or a GL context.
 */
public final class JumpspeederRideFx {

    private JumpspeederRideFx() { }

    public enum Engine { OFF, ON, CUT }

    /** What the rider's engine is doing — OFF without a powered rider, CUT when the engine is cut. */
    public static Engine engine(Jumpspeeder speeder) {
        // With no controlling passenger, or with no power, the engine is OFF whatever the controls
        // or the synced flag say.
        if (speeder.getControllingPassenger() == null || !speeder.powered())
            return Engine.OFF;
        // The side in authority reads its own cut input right away, without waiting for the synced
        // working flag.
        if (speeder.isLocalInstanceAuthoritative())
            return speeder.lastControls.cut() ? Engine.CUT : Engine.ON;
        // Other clients go by the synced working flag.
        return speeder.working() ? Engine.ON : Engine.CUT;
    }

    /* ---------------------------------------------------------------- sound */

    /** The idle loop's gain at rest; it fades out as speed climbs. */
    public static final float IDLE_VOLUME = 0.6f;
    public static final float IDLE_PITCH = 1.0f;
    /** The speed share at which the idle has faded to nothing. */
    public static final float IDLE_FADE_SHARE = 0.3f;

    /** The run loop's gain floor; it climbs to the ceiling at top speed. */
    public static final float RUN_VOLUME_MIN = 0.45f;
    public static final float RUN_VOLUME_MAX = 1.0f;
    public static final float RUN_PITCH_MIN = 0.85f;
    public static final float RUN_PITCH_MAX = 1.35f;
    /** The speed share at which the run loop has fully faded in. */
    public static final float RUN_FADE_IN_SHARE = 0.12f;

    /** One-shots play at a fixed gain. */
    public static final float ONE_SHOT_VOLUME = 0.9f;

    /** How many ticks the start sound leads. */
    public static final int START_LEAD_TICKS = 10;

    /** Exponential-approach rates (per tick) for the gain. */
    public static final float GAIN_UP = 0.15f;
    public static final float GAIN_DOWN_STOP = 0.25f;
    /**
     * A cut fades the gain more slowly than a stop.
     */
    public static final float GAIN_DOWN_CUT = 0.08f;

    /** The idle loop's output: full at rest, fading to nothing by {@link #IDLE_FADE_SHARE}. */
    public static float idleVolume(float shareOfTopSpeed) {
        // At share 0.15 this gives 0.6 × 0.5 = 0.3, and at 0.3 or more it gives 0. A negative
        // share clamps to the full 0.6.
        return IDLE_VOLUME * Mth.clamp(1f - shareOfTopSpeed / IDLE_FADE_SHARE, 0f, 1f);
    }

    /** The run loop's output: nothing at rest, fading in as the ride opens up, louder on the move. */
    public static float runVolume(float shareOfTopSpeed) {
        float v = Mth.clamp(shareOfTopSpeed, 0f, 1f);
        // At share 0.06 the emerge factor is 0.5, and the result is 0.5 × 0.483 ≈ 0.24. From 0.12
        // up, the loop follows the 0.45 to 1.0 ramp.
        float emerge = Mth.clamp(v / RUN_FADE_IN_SHARE, 0f, 1f);
        return emerge * Mth.lerp(v, RUN_VOLUME_MIN, RUN_VOLUME_MAX);
    }

    /** The run loop's pitch climbs with speed. */
    public static float runPitch(float shareOfTopSpeed) {
        // At share 0.5 the pitch is 1.1.
        return Mth.lerp(Mth.clamp(shareOfTopSpeed, 0f, 1f), RUN_PITCH_MIN, RUN_PITCH_MAX);
    }

    /* ---------------------------------------------------------------- mirror */

    /**
     * The vertical FOV matching a 100-degree horizontal FOV (50 degrees each side) at the mirror's aspect.
     */
    public static float verticalFov(float mirrorAspect) {
        double v = Math.toRadians(50.0);
        // For a 34 × 20 mirror (aspect 1.7) this gives about 70 degrees. Aspect 1 gives 100.
        return (float) Math.toDegrees(2.0 * Math.atan(Math.tan(v) / mirrorAspect));
    }

    public static final int MIRROR_W = 34, MIRROR_H = 20, FRAME = 3;
    public static final float SIDE_MARGIN = 0.04f;
    public static final float CENTRE_Y = 0.60f;
    public static final float H_FOV = 100.0f;       // the mirror's horizontal FOV
    public static final float PITCH = 6.0f;
    public static final float FAR = 48.0f;
    public static final int FPS = 20;

    /** The largest reflection target size. */
    public static final int MAX_TARGET_W = 224;
    public static final int MAX_TARGET_H = 56;

    /** Target dimension at the current GUI scale (clamped to 1-4), capped at the maximum. */
    public static int targetWidth(int guiScale) {
        // Both sizes keep a 4:1 ratio. GUI scale 2 gives 112 × 28, and a scale of 4 or more gives
        // 224 × 56.
        return Math.min(MAX_TARGET_W, 56 * Mth.clamp(guiScale, 1, 4));
    }
    public static int targetHeight(int guiScale) {
        return Math.min(MAX_TARGET_H, 14 * Mth.clamp(guiScale, 1, 4));
    }
}
