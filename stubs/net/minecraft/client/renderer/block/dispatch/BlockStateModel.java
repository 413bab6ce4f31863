// Stand-in for Minecraft's net.minecraft.client.renderer.block.dispatch.BlockStateModel: the baked model of a block
// state, which hands out the parts to draw; only what workling calls.
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockStateModel {

    /** Adds the parts to draw for the state at pos to parts. */
    void collectParts(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random, List<BlockStateModelPart> parts);
}
