// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.PathNavigation: pathing in its plainest form, a
// straight walk to the point without collisions; only what workling calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    /** Blocks a tick at speed 1. */
    private static final double STEP = 0.25;

    private final Mob mob;
    private Vec3 target;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /** Null where the target is not loaded. */
    public Path createPath(BlockPos target, int accuracy) {
        return mob.level().isLoaded(target) ? new Path() : null;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        target = new Vec3(x, y, z);
        this.speed = speed;
        return true;
    }

    public void stop() {
        target = null;
    }

    public boolean isDone() {
        return target == null;
    }

    /** One step toward the target, or onto it where it is closer than a step. */
    public void tick() {
        if (target == null)
            return;
        Vec3 at = mob.position();
        double distance = at.distanceTo(target), step = STEP * speed;
        Vec3 next = distance <= step ? target : at.lerp(target, step / distance);
        mob.setPos(next.x, next.y, next.z);
        if (next.equals(target))
            target = null;
    }
}
