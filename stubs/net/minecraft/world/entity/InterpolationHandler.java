// Stand-in for Minecraft's net.minecraft.world.entity.InterpolationHandler: how a remote copy eases toward the
// positions it is sent, over a number of ticks; only what workling calls and the host's entity tracking needs.
package net.minecraft.world.entity;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class InterpolationHandler {
    protected final Entity entity;
    protected final int steps;
    private Vec3 target;
    private float yRot, xRot;
    private int stepsLeft;

    protected InterpolationHandler(Entity entity, int steps) {
        this.entity = entity;
        this.steps = steps;
    }

    /** Eases from where the entity is to the position and facing over the steps. */
    public void interpolateTo(Vec3 position, float yRot, float xRot) {
        // With zero steps the entity never moves here, while Minecraft snaps it to the target at
        // once.
        target = position;
        this.yRot = yRot;
        this.xRot = xRot;
        stepsLeft = steps;
    }

    /** One tick's step: an equal share of the way that is left, the last step arriving. */
    public void interpolate() {
        if (stepsLeft <= 0)
            return;
        double share = 1.0 / stepsLeft--;
        entity.setPos(entity.position().add(target.subtract(entity.position()).scale(share)));
        entity.setYRot(entity.getYRot() + Mth.wrapDegrees(yRot - entity.getYRot()) * (float) share);
        entity.setXRot(entity.getXRot() + (xRot - entity.getXRot()) * (float) share);
    }
}
