// Stand-in for NeoForge's net.neoforged.neoforge.common.util.BlockSnapshot: a block state as it was at a position;
// only what workling calls.
package net.neoforged.neoforge.common.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Only the state is kept, where NeoForge's snapshot also holds the dimension, the update flags and
 * the block entity's data.
 */
public record BlockSnapshot(LevelAccessor level, BlockPos pos, BlockState state) {

    public static BlockSnapshot create(LevelAccessor level, BlockPos pos) {
        return new BlockSnapshot(level, pos.immutable(), level.getBlockState(pos));
    }

    public BlockState getState() {
        return state;
    }
}
