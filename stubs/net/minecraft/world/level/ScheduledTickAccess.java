// Stand-in for Minecraft's net.minecraft.world.level.ScheduledTickAccess: only what workling calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

public interface ScheduledTickAccess {

    void scheduleTick(BlockPos pos, Fluid fluid, int delay);

    /** The block at pos ticks after the delay, if it is still that block then. */
    void scheduleTick(BlockPos pos, Block block, int delay);
}
