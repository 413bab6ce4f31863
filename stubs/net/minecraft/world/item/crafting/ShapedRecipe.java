// Stand-in for Minecraft's net.minecraft.world.item.crafting.ShapedRecipe: a crafting recipe laid out in rows; only
// what workling calls. Vanilla's own shaped recipes are not loaded here, so only subclasses, with their serializers,
// are made.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.level.Level;

public abstract class ShapedRecipe implements CraftingRecipe {
    private final ShapedRecipePattern pattern;
    private final ItemStackTemplate result;

    protected ShapedRecipe(Recipe.CommonInfo info, CraftingRecipe.CraftingBookInfo book, ShapedRecipePattern pattern,
            ItemStackTemplate result) {
        this.pattern = pattern;
        this.result = result;
    }

    @Override
    public abstract RecipeSerializer<? extends ShapedRecipe> getSerializer();

    @Override
    public RecipeType<CraftingRecipe> getType() {
        return RecipeType.CRAFTING;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        return pattern.matches(input);
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        return result.create();
    }

    /** Items leave no remainder here, so the grid is left empty. */
    @Override
    public NonNullList<ItemStack> getRemainingItems(CraftingInput input) {
        return NonNullList.withSize(input.items().size(), ItemStack.EMPTY);
    }
}
