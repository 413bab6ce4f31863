// Stand-in for Minecraft's net.minecraft.world.level.ScheduledTickAccess: only what workling calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.material.Fluid;

public interface ScheduledTickAccess {

    void scheduleTick(BlockPos pos, Fluid fluid, int delay);
}
