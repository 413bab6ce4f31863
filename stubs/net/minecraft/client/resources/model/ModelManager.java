// Stand-in for Minecraft's net.minecraft.client.resources.model.ModelManager: the client's baked models. The host
// bakes them when the client starts (see ModLauncher); only what workling calls.
package net.minecraft.client.resources.model;

import java.util.Map;

import net.minecraft.client.renderer.block.BlockStateModelSet;

public class ModelManager {
    private BlockStateModelSet blockStateModels = new BlockStateModelSet(Map.of());

    public BlockStateModelSet getBlockStateModelSet() {
        return blockStateModels;
    }

    /** Takes the models of a finished baking. */
    public void apply(ModelBakery.BakingResult result) {
        blockStateModels = new BlockStateModelSet(result.blockStateModels());
    }
}
