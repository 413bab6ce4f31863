// Stand-in for Minecraft's net.minecraft.world.entity.vehicle.DismountHelper: where a rider may step off, only what
// workling calls.
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class DismountHelper {

    private DismountHelper() {}

    /** A floor height from getBlockFloorHeight that lies within its block. */
    public static boolean isBlockFloorValid(double floor) {
        // A negative floor is invalid here, but the game accepts any finite height below 1.
        return floor >= 0 && floor < 1;
    }

    /** Whether the entity, standing at the point, would be inside no block. */
    public static boolean canDismountTo(Level level, Vec3 at, LivingEntity entity, Pose pose) {
        return level.noCollision(entity, entity.getDimensions(pose).makeBoundingBox(at));
    }
}
