// Stand-in for Minecraft's net.minecraft.client.resources.model.ModelBakery: only the result of a baking, which
// workling's model hooks edit.
package net.minecraft.client.resources.model;

import java.util.Map;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;

public class ModelBakery {

    /** The baked model of each block state and of each item model id. */
    public record BakingResult(Map<BlockState, BlockStateModel> blockStateModels, Map<Identifier, ItemModel> itemStackModels) {
    }
}
