/*
 * A single-item recipe kind. OneItem does its matching by testing the first ingredient,
 * ProcessingRecipe.serializer builds its serializer, and its type comes from AllRecipeTypes.
 */
package mod.workling.content.processing;

import java.util.List;

import mod.workling.AllRecipeTypes;

import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

/**
 * A rolling mill recipe: the item rolled out into its first result.
 */
public class RollingRecipe extends ProcessingRecipe.OneItem {

    public static final RecipeSerializer<RollingRecipe> SERIALIZER = serializer(RollingRecipe::new);

    public RollingRecipe(List<Ingredient> ingredients, List<ItemStackTemplate> results) {
        super(ingredients, results);
    }

    @Override
    public RecipeType<RollingRecipe> getType() {
        return AllRecipeTypes.ROLLING.getType();
    }

    @Override
    public RecipeSerializer<RollingRecipe> getSerializer() {
        return SERIALIZER;
    }
}
