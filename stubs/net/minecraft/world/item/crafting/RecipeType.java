// Stand-in for Minecraft's net.minecraft.world.item.crafting.RecipeType: only what workling calls.
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
    /**
     * Unlike the game's, these types are not registered and have no name.
     */
    RecipeType<CraftingRecipe> CRAFTING = new RecipeType<>() {};
    RecipeType<SmeltingRecipe> SMELTING = new RecipeType<>() {};
}
