// Stand-in for Minecraft's net.minecraft.world.item.crafting.RecipeManager: the recipes the server loaded from the
// data files; only what workling calls.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final List<RecipeHolder<?>> recipes = new ArrayList<>();

    /**
     * Appends even under an id already held, byKey finding the earlier one; the game keeps one
     * recipe per id.
     */
    public void add(RecipeHolder<?> recipe) {
        recipes.add(recipe);
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return recipes;
    }

    public Optional<RecipeHolder<?>> byKey(ResourceKey<Recipe<?>> key) {
        return recipes.stream().filter(r -> r.id().equals(key)).findFirst();
    }

    /** The first recipe of the type that matches the input. */
    @SuppressWarnings("unchecked")
    public <I, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        return recipes.stream().filter(r -> r.value().getType() == type && ((T) r.value()).matches(input, level))
                .map(r -> (RecipeHolder<T>) r).findFirst();
    }
}
