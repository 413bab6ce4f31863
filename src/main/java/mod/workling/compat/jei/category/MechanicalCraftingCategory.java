/*
 * Lays the groundwork for JEI pages of large shaped recipes. The recipe type and title come from
 * an Info record. draw hands the recipe's ingredient grid to the subclass, which draws the machine
 * around it. A recipe that is not a MechanicalCraftingRecipe reaches drawMachine with an empty
 * grid, so the subclass gets no cells for it.
 */
package mod.workling.compat.jei.category;

import java.util.List;
import java.util.Optional;

import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mod.workling.content.kinetics.crafter.MechanicalCraftingRecipe;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * A JEI category of shaped recipes whose grid may be larger than a crafting table's, shown beside the
 * machine that makes them.
 */
public abstract class MechanicalCraftingCategory implements IRecipeCategory<CraftingRecipe> {

	/** What a category shows: the JEI recipe type it lists, under its title. */
	public record Info<T>(RecipeType<T> recipeType, Component title) {
	}

	private final Info<CraftingRecipe> info;

	public MechanicalCraftingCategory(Info<CraftingRecipe> info) {
		this.info = info;
	}

	@Override
	public RecipeType<CraftingRecipe> getRecipeType() {
		return info.recipeType();
	}

	@Override
	public Component getTitle() {
		return info.title();
	}

	@Override
	public void draw(CraftingRecipe recipe, IRecipeSlotsView recipeSlotsView, GuiGraphicsExtractor graphics, double mouseX, double mouseY) {
		// Recipes of other kinds, such as plain crafting recipes, give an empty list here rather
		// than null.
		drawMachine(graphics, recipe instanceof MechanicalCraftingRecipe mechanical ? mechanical.getIngredients() : List.of());
	}

	/**
	 * Draws the machine that makes the recipe; the grid holds one entry per cell of the recipe's
	 * pattern, row by row.
	 */
	protected abstract void drawMachine(GuiGraphicsExtractor graphics, List<Optional<Ingredient>> grid);
}
