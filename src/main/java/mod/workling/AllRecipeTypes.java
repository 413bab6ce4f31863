/*
 * Declares the mod's recipe kinds. Each constant queues its serializer and its own recipe type
 * with the mod's registrate when the enum is first loaded, both under the same lower-case id, so
 * MIXING yields workling:mixing once in each registry. register exists only to trigger that
 * loading. getType returns the recipe type that lookups use.
 */
package mod.workling;

import java.util.Locale;

import mod.workling.content.equipment.jumpspeeder.dock.SpeederDockRecipe;
import mod.workling.content.kinetics.crafter.MechanicalCraftingRecipe;
import mod.workling.content.kinetics.press.PressingRecipe;
import mod.workling.content.processing.MixingRecipe;
import mod.workling.content.processing.RollingRecipe;
import mod.workling.content.processing.advancedForge.AdvancedForgeRecipe;
import mod.workling.content.processing.sequenced.SequencedAssemblyRecipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

/**
 * The mod's kinds of recipe, each registered as a recipe type and read from data by its serializer under the id
 * {@code workling:<lower-case name>}.
 */
public enum AllRecipeTypes {
    MECHANICAL_CRAFTING(MechanicalCraftingRecipe.SERIALIZER),
    SPEEDER_DOCK(SpeederDockRecipe.SERIALIZER),
    ADVANCED_FORGE(AdvancedForgeRecipe.SERIALIZER),
    SEQUENCED_ASSEMBLY(SequencedAssemblyRecipe.SERIALIZER),
    PRESSING(PressingRecipe.SERIALIZER),
    ROLLING(RollingRecipe.SERIALIZER),
    MIXING(MixingRecipe.SERIALIZER);

    /**
     * A fresh anonymous type per constant, so each kind is told apart by instance, and the object
     * registered is the same one getType returns.
     */
    private final RecipeType<?> type = new RecipeType<>() {};

    AllRecipeTypes(RecipeSerializer<?> serializer) {
        // The suppliers hand the registrate the existing objects, so the entries it makes later
        // are these very instances.
        Workling.registrate().simple(name().toLowerCase(Locale.ROOT), Registries.RECIPE_SERIALIZER, () -> serializer);
        Workling.registrate().simple(name().toLowerCase(Locale.ROOT), Registries.RECIPE_TYPE, () -> type);
    }

    /**
     * The caller picks T, and nothing checks that it matches the recipes actually filed under this
     * type.
     */
    @SuppressWarnings("unchecked")
    public <T extends Recipe<?>> RecipeType<T> getType() {
        return (RecipeType<T>) type;
    }

    /** Speeder parts come out of the speeder dock only, so no machine may craft them. */
    public static boolean shouldIgnoreInAutomation(RecipeHolder<?> recipe) {
        return SpeederDockRecipe.speederPart(recipe.value());
    }

    /**
     * Forces class initialization, which queues every type and serializer above.
     */
    public static void register() {
    }
}
