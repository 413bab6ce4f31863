// Stand-in for Minecraft's net.minecraft.client.resources.model.ModelManager: the client's baked models. The host
// bakes them when the client starts (see ModLauncher); only what workling calls and the game's item drawing needs.
package net.minecraft.client.resources.model;

import java.util.Map;

import net.minecraft.client.renderer.block.BlockStateModelSet;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.resources.Identifier;

public class ModelManager {
    /** What an item without a baked model draws: the stack as it is. */
    private static final ItemModel MISSING_ITEM = (output, stack, resolver, context) -> {};

    private BlockStateModelSet blockStateModels = new BlockStateModelSet(Map.of());
    private Map<Identifier, ItemModel> itemModels = Map.of();

    public BlockStateModelSet getBlockStateModelSet() {
        return blockStateModels;
    }

    public ItemModel getItemModel(Identifier id) {
        return itemModels.getOrDefault(id, MISSING_ITEM);
    }

    /** Takes the models of a finished baking. */
    public void apply(ModelBakery.BakingResult result) {
        blockStateModels = new BlockStateModelSet(result.blockStateModels());
        itemModels = result.itemStackModels();
    }
}
