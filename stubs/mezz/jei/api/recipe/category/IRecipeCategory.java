// Stand-in for JEI's mezz.jei.api.recipe.category.IRecipeCategory: a page of JEI's recipe view, showing recipes of
// one type; only what workling calls.
package mezz.jei.api.recipe.category;

import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeType;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public interface IRecipeCategory<T> {

    RecipeType<T> getRecipeType();

    Component getTitle();

    /** Draws what the category shows of the recipe besides its slots. */
    default void draw(T recipe, IRecipeSlotsView recipeSlotsView, GuiGraphicsExtractor graphics, double mouseX, double mouseY) {
    }
}
