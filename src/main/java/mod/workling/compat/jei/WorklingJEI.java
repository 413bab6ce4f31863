/*
 * Gives JEI the mod's one recipe category: the speeder dock page, built as a SpeederDockCategory
 * from the dock's recipe type and the translated dock block name.
 */
package mod.workling.compat.jei;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mod.workling.Workling;
import mod.workling.compat.jei.category.MechanicalCraftingCategory;
import mod.workling.compat.jei.category.SpeederDockCategory;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.crafting.CraftingRecipe;

/**
 * The mod's JEI plugin: JEI finds it by its annotation and hands it its registrations.
 */
@JeiPlugin
public class WorklingJEI implements IModPlugin {

	/** The speeder dock's recipes, shown on their own page under the dock's name. */
	public static final RecipeType<CraftingRecipe> SPEEDER_DOCK = RecipeType.create(Workling.ID, "speeder_dock", CraftingRecipe.class);

	@Override
	public Identifier getPluginUid() {
		// JEI tells plugins apart by this id, workling:jei_plugin.
		return Workling.asResource("jei_plugin");
	}

	@Override
	public void registerCategories(IRecipeCategoryRegistration registration) {
		// The title uses the dock block's own translation key, so the page carries the same name
		// as the block.
		registration.addRecipeCategories(new SpeederDockCategory(
				new MechanicalCraftingCategory.Info<>(SPEEDER_DOCK, Component.translatable("block.workling.speeder_dock"))));
	}
}
