/*
 * Estimates a leg's water share by sampling the surface block at evenly spaced points on the
 * straight line between two positions, giving a value between 0 and 1 of the kind
 * DeliveryGolemRules.travelTicks takes.
 */
package mod.workling.content.equipment.deliveryGolem;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;

/**
 * How much of a leg runs over water, read from the surface along the straight line.
 */
public final class DeliveryWater {

    /** Blocks between two samples of the line. */
    private static final double STEP = 8;

    private DeliveryWater() {}

    /** The share of the samples, from both ends and every STEP blocks between, where the surface is water. */
    public static double fraction(ServerLevel level, Vec3 from, Vec3 to) {
        // There is at least one step, so a zero-length leg still samples its two equal ends. A
        // 20-block leg gives ceil(2.5) = 3 steps and 4 samples, at 0, 1/3, 2/3 and the far end.
        int steps = Math.max(1, (int) Math.ceil(from.distanceTo(to) / STEP));
        int water = 0;
        for (int i = 0; i <= steps; i++) {
            Vec3 p = from.lerp(to, (double) i / steps);
            // Flooring rather than a bare cast maps negative coordinates to the block that
            // contains them.
            int x = (int) Math.floor(p.x), z = (int) Math.floor(p.z);
            // The height is the first free block above the surface, so the surface is the block under it.
            if (level.getFluidState(new BlockPos(x, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) - 1, z))
                .isSourceOfType(Fluids.WATER))
                water++;
        }
        // Dividing by the sample count, steps + 1, keeps the result between 0 and 1.
        return (double) water / (steps + 1);
    }
}
