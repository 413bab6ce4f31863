// Stand-in for Minecraft's net.minecraft.world.level.ServerLevelAccessor: a level that structures are placed into,
// only what workling calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface ServerLevelAccessor {
    boolean setBlock(BlockPos pos, BlockState state, int flags);

    BlockEntity getBlockEntity(BlockPos pos);
}
