/*
 * Gets the output stack from any recipe through a pattern switch over the known recipe kinds.
 */
package mod.workling.foundation.recipe;

import mod.workling.content.processing.ProcessingRecipe;
import mod.workling.content.processing.advancedForge.AdvancedForgeRecipe;
import mod.workling.content.processing.sequenced.SequencedAssemblyRecipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.Level;

/**
 * Reads what a recipe makes, which each kind of recipe keeps in its own way.
 */
public final class RecipeAccessors {

    private RecipeAccessors() {}

    /** What the recipe makes (a crafting recipe from an empty grid, a machine's recipe its first result); empty for a kind it does not know. */
    public static ItemStack result(Recipe<?> recipe, Level level) {
        // The cases are tried top to bottom and the first match wins, so a recipe fitting several
        // kinds takes the earliest.
        return switch (recipe) {
            // Assembling with an empty grid gives the crafting result without consuming any input.
            case CraftingRecipe crafting -> crafting.assemble(CraftingInput.EMPTY);
            case SmeltingRecipe smelting -> smelting.result().create();
            // A processing recipe with no results gives an empty stack instead of failing on
            // getFirst.
            case ProcessingRecipe<?> processing -> processing.results().isEmpty() ? ItemStack.EMPTY : processing.results().getFirst().create();
            case SequencedAssemblyRecipe sequenced -> sequenced.result().create();
            case AdvancedForgeRecipe forge -> forge.result().create();
            default -> ItemStack.EMPTY;
        };
    }
}
