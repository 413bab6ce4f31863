// Stand-in for Minecraft's net.minecraft.world.level.ScheduledTickAccess: only what workling calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;

public interface ScheduledTickAccess {

    /** The block at pos ticks after the delay, if it is still that block then. */
    void scheduleTick(BlockPos pos, Block block, int delay);
}
