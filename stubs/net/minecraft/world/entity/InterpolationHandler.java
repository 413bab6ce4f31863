// Stand-in for Minecraft's net.minecraft.world.entity.InterpolationHandler: how a remote copy eases toward the
// positions it is sent, only what workling calls. Nothing is sent here, so nothing is eased.
package net.minecraft.world.entity;

public class InterpolationHandler {
    protected final Entity entity;
    protected final int steps;

    protected InterpolationHandler(Entity entity, int steps) {
        this.entity = entity;
        this.steps = steps;
    }
}
