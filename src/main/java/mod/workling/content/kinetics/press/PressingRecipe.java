/*
 * Declares the pressing recipe as a one-item processing recipe, with a serializer built from its
 * constructor and the pressing recipe type.
 */
package mod.workling.content.kinetics.press;

import java.util.List;

import mod.workling.AllRecipeTypes;
import mod.workling.content.processing.ProcessingRecipe;

import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

/**
 * A mechanical press recipe: the item pressed flat into its first result.
 */
public class PressingRecipe extends ProcessingRecipe.OneItem {

    /**
     * The serializer rebuilds recipes through the constructor from their ingredient and result
     * lists.
     */
    public static final RecipeSerializer<PressingRecipe> SERIALIZER = serializer(PressingRecipe::new);

    public PressingRecipe(List<Ingredient> ingredients, List<ItemStackTemplate> results) {
        super(ingredients, results);
    }

    @Override
    public RecipeType<PressingRecipe> getType() {
        return AllRecipeTypes.PRESSING.getType();
    }

    @Override
    public RecipeSerializer<PressingRecipe> getSerializer() {
        return SERIALIZER;
    }
}
