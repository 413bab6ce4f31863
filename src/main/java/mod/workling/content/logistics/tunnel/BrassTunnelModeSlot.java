/*
 * Decides whether a click inside the block falls on the tunnel's top plate. It compares the hit
 * point with the plate's centre, using the outline rectangle from ValueBoxTransform for the
 * plate's width and depth.
 */
package mod.workling.content.logistics.tunnel;

import mod.workling.foundation.blockEntity.behaviour.ValueBoxTransform;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The brass tunnel's mode plate: an 8 by 8 pixel plate flush on the middle of its top, half a pixel under the
 * block's top.
 */
public class BrassTunnelModeSlot extends ValueBoxTransform {

    /** The plate's top middle, within the block. */
    private static final Vec3 PLATE = new Vec3(0.5, 15.5 / 16, 0.5);

    /** Whether a point within the block lies on the plate. */
    @Override
    public boolean testHit(LevelAccessor level, BlockPos pos, BlockState state, Vec3 localHit) {
        float[] size = getOutlineRect();
        // A dimension of w pixels reaches w/32 blocks either side of the centre, half of w/16. At
        // 8 that is 0.25, so x and z must lie between 0.25 and 0.75, and y within half a pixel of
        // 15.5/16.
        return Math.abs(localHit.x - PLATE.x) <= size[0] / 32 && Math.abs(localHit.z - PLATE.z) <= size[1] / 32
                && Math.abs(localHit.y - PLATE.y) <= 1 / 32.0;
    }
}
