// Stand-in for Minecraft's net.minecraft.world.entity.LinearInterpolationHandler: only what workling calls.
package net.minecraft.world.entity;

public class LinearInterpolationHandler extends InterpolationHandler {

    private LinearInterpolationHandler(Entity entity, int steps) {
        super(entity, steps);
    }

    /** Eases over the given number of ticks. */
    public static LinearInterpolationHandler create(Entity entity, int steps) {
        return new LinearInterpolationHandler(entity, steps);
    }
}
