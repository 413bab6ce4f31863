// Stand-in for Minecraft's net.minecraft.client.renderer.block.BlockStateModelSet: the baked model of each block
// state; no model is baked here, so every state gets the same empty model. Only what workling calls.
package net.minecraft.client.renderer.block;

import net.minecraft.client.renderer.block.model.BlockStateModel;
import net.minecraft.world.level.block.state.BlockState;

public class BlockStateModelSet {
    private final BlockStateModel empty = new BlockStateModel();

    public BlockStateModel get(BlockState state) {
        return empty;
    }
}
