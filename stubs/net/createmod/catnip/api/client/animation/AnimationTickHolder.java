// Stand-in for catnip's net.createmod.catnip.api.client.animation.AnimationTickHolder: the client's animation
// clock, read from the client level's game time; only what workling calls.
package net.createmod.catnip.api.client.animation;

import net.minecraft.client.Minecraft;

public final class AnimationTickHolder {
    private AnimationTickHolder() {}

    /** The ticks so far. */
    public static int getTicks() {
        return (int) getRenderTime();
    }

    /** The part of the current tick that has passed: none, as no frame is drawn between ticks. */
    public static float getPartialTicks() {
        return 0;
    }

    /** The ticks so far, with the part of the current tick (none here, as no frame is drawn between ticks). */
    public static float getRenderTime() {
        // catnip counts client ticks itself rather than reading the level's game time.
        return Minecraft.getInstance().level == null ? 0 : Minecraft.getInstance().level.getGameTime();
    }
}
