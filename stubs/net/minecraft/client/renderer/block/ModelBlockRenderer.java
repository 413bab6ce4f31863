// Stand-in for Minecraft's net.minecraft.client.renderer.block.ModelBlockRenderer: puts the quads of a block's model
// out, lit and tinted. The models hold no quads here, so nothing is put out; only what workling calls.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.QuadInstance;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.renderer.block.model.BlockStateModel;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class ModelBlockRenderer {

    public ModelBlockRenderer(boolean ambientOcclusion, boolean cull, BlockColors blockColors) {
    }

    public void tesselateBlock(Output output, float x, float y, float z, BlockAndTintGetter level, BlockPos pos,
            BlockState state, BlockStateModel model, long seed) {
    }

    /** Takes each quad put out, at the block's place. */
    @FunctionalInterface
    public interface Output {
        void put(float x, float y, float z, BakedQuad quad, QuadInstance instance);
    }
}
