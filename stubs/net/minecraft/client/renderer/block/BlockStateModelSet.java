// Stand-in for Minecraft's net.minecraft.client.renderer.block.BlockStateModelSet: the baked model of each block
// state; only what workling calls.
package net.minecraft.client.renderer.block;

import java.util.Map;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.world.level.block.state.BlockState;

public class BlockStateModelSet {
    /** What a state without a baked model draws: nothing. */
    private static final BlockStateModel MISSING = (level, pos, state, random, parts) -> {};

    private final Map<BlockState, BlockStateModel> models;

    public BlockStateModelSet(Map<BlockState, BlockStateModel> models) {
        this.models = models;
    }

    public BlockStateModel get(BlockState state) {
        // A state with no entry draws nothing here, where the game falls back to its missing
        // model.
        return models.getOrDefault(state, MISSING);
    }
}
