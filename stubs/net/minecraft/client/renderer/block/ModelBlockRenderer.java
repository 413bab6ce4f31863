// Stand-in for Minecraft's net.minecraft.client.renderer.block.ModelBlockRenderer: puts the quads of a block's model
// out at the block's place, each face's and the unculled ones; no face is culled and nothing is lit or tinted here.
// Only what workling calls.
package net.minecraft.client.renderer.block;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.QuadInstance;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class ModelBlockRenderer {

    /**
     * Ambient occlusion, culling and block colours are ignored: every face's quads go out, even
     * against a solid neighbour.
     */
    public ModelBlockRenderer(boolean ambientOcclusion, boolean cull, BlockColors blockColors) {
    }

    public void tesselateBlock(Output output, float x, float y, float z, BlockAndTintGetter level, BlockPos pos,
            BlockState state, BlockStateModel model, long seed) {
        List<BlockStateModelPart> parts = new ArrayList<>();
        model.collectParts(level, pos, state, RandomSource.create(seed), parts);
        QuadInstance instance = new QuadInstance();
        for (BlockStateModelPart part : parts) {
            for (Direction side : Direction.values())
                for (BakedQuad quad : part.getQuads(side))
                    output.put(x, y, z, quad, instance);
            for (BakedQuad quad : part.getQuads(null))
                output.put(x, y, z, quad, instance);
        }
    }

    /** Takes each quad put out, at the block's place. */
    @FunctionalInterface
    public interface Output {
        void put(float x, float y, float z, BakedQuad quad, QuadInstance instance);
    }
}
