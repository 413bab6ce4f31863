package mod.workling.content.kinetics.crafter;

import java.util.List;
import java.util.Optional;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipePattern;

/**
 * A shaped recipe for the mechanical crafter, whose grid may be larger than a crafting table's.
 */
public class MechanicalCraftingRecipe implements Recipe<Object> {

    /** The pattern and key of the recipe data. */
    public static final MapCodec<MechanicalCraftingRecipe> CODEC = MapCodec.of(
            (recipe, into) -> ShapedRecipePattern.MAP_CODEC.encode(recipe.pattern, into),
            from -> new MechanicalCraftingRecipe(ShapedRecipePattern.MAP_CODEC.decode(from)));
    public static final RecipeSerializer<MechanicalCraftingRecipe> SERIALIZER = new RecipeSerializer<>(CODEC);

    private final ShapedRecipePattern pattern;

    public MechanicalCraftingRecipe(ShapedRecipePattern pattern) {
        this.pattern = pattern;
    }

    /** One entry per grid cell, row by row; an empty cell is empty. */
    public List<Optional<Ingredient>> getIngredients() {
        return pattern.ingredients();
    }
}
