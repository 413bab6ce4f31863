package mod.workling.content.processing;

import java.util.ArrayList;
import java.util.List;

import mod.workling.AllRecipeTypes;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * A mixing recipe: ingredients stirred together, in any order, into its first result.
 */
public class MixingRecipe extends ProcessingRecipe<CraftingInput> {

    public static final RecipeSerializer<MixingRecipe> SERIALIZER = serializer(MixingRecipe::new);

    public MixingRecipe(List<Ingredient> ingredients, List<ItemStackTemplate> results) {
        super(ingredients, results);
    }

    /** Each ingredient takes a stack of its own, and no stack is left over. */
    @Override
    public boolean matches(CraftingInput input, Level level) {
        List<ItemStack> left = new ArrayList<>(input.items().stream().filter(stack -> !stack.isEmpty()).toList());
        for (Ingredient ingredient : ingredients()) {
            int found = -1;
            for (int i = 0; i < left.size() && found < 0; i++)
                if (ingredient.test(left.get(i)))
                    found = i;
            if (found < 0)
                return false;
            left.remove(found);
        }
        return left.isEmpty();
    }

    @Override
    public RecipeType<MixingRecipe> getType() {
        return AllRecipeTypes.MIXING.getType();
    }

    @Override
    public RecipeSerializer<MixingRecipe> getSerializer() {
        return SERIALIZER;
    }
}
