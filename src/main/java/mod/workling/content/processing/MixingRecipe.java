/*
 * Matches a mixing recipe against a crafting grid by ignoring empty slots and pairing each
 * ingredient with a different stack it accepts. match and assign do this as an augmenting-path
 * bipartite matching. The result comes from ProcessingRecipe's assemble, while the type and
 * serializer tie the class to its registrations.
 */
package mod.workling.content.processing;

import java.util.Arrays;
import java.util.List;

import mod.workling.AllRecipeTypes;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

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
        List<ItemStack> left = input.items().stream().filter(stack -> !stack.isEmpty()).toList();
        // Equal counts, plus every ingredient getting its own stack, mean every stack is used too;
        // two ingredients never share one stack.
        return ingredients().size() == left.size() && match(ingredients(), left) != null;
    }

    /**
     * For each stack, the ingredient it went to, -1 for none, where every ingredient takes a stack of its own that it
     * accepts; null where they cannot all have one.
     */
    @Nullable
    public static int[] match(List<Ingredient> ingredients, List<ItemStack> stacks) {
        int[] owner = new int[stacks.size()];
        // -1 marks a free stack, which assign uses to tell a free stack from a held one.
        Arrays.fill(owner, -1);
        for (int j = 0; j < ingredients.size(); j++)
            if (!assign(j, ingredients, stacks, owner, new boolean[stacks.size()]))
                return null;
        return owner;
    }

    /**
     * Gives ingredient j a stack of its own, moving a stack another ingredient holds to one of its others where it
     * must; owner holds the ingredient each stack went to, -1 for none, and seen the stacks tried in this search.
     */
    private static boolean assign(int j, List<Ingredient> ingredients, List<ItemStack> left, int[] owner, boolean[] seen) {
        for (int i = 0; i < left.size(); i++) {
            if (seen[i] || !ingredients.get(j).test(left.get(i)))
                continue;
            // Marking the stack before recursing stops the displaced ingredient from choosing this
            // same stack again and looping.
            seen[i] = true;
            // Example: A accepts s0 and s1, B accepts only s0. A takes s0. For B, s0 is held by A,
            // so A is searched again with s0 seen; A takes s1 and s0 passes to B.
            if (owner[i] < 0 || assign(owner[i], ingredients, left, owner, seen)) {
                owner[i] = j;
                return true;
            }
        }
        return false;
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
