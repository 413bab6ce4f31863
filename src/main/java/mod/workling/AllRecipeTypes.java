package mod.workling;

import java.util.Locale;

import mod.workling.content.kinetics.crafter.MechanicalCraftingRecipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;

/**
 * The mod's kinds of recipe, each read from data by its serializer under the id {@code workling:<lower-case name>}.
 */
public enum AllRecipeTypes {
    MECHANICAL_CRAFTING(MechanicalCraftingRecipe.SERIALIZER);

    AllRecipeTypes(RecipeSerializer<?> serializer) {
        Workling.registrate().simple(name().toLowerCase(Locale.ROOT), Registries.RECIPE_SERIALIZER, () -> serializer);
    }

    /**
     * Forces class initialization, which queues every serializer above.
     */
    public static void register() {
    }
}
