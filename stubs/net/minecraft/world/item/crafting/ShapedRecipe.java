// Stand-in for Minecraft's net.minecraft.world.item.crafting.ShapedRecipe: a crafting recipe laid out in rows, read
// from "minecraft:crafting_shaped" files (its pattern and result); only what workling calls.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.level.Level;

public class ShapedRecipe implements CraftingRecipe {
    public static final MapCodec<ShapedRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            ShapedRecipePattern.MAP_CODEC.forGetter(r -> r.pattern),
            ItemStackTemplate.CODEC.fieldOf("result").forGetter(r -> r.result)
    ).apply(i, ShapedRecipe::new));
    public static final StreamCodec<RegistryFriendlyByteBuf, ShapedRecipe> STREAM_CODEC = StreamCodec.composite(
            ShapedRecipePattern.STREAM_CODEC, r -> r.pattern, ItemStackTemplate.STREAM_CODEC, r -> r.result, ShapedRecipe::new);
    private final ShapedRecipePattern pattern;
    private final ItemStackTemplate result;

    protected ShapedRecipe(Recipe.CommonInfo info, CraftingRecipe.CraftingBookInfo book, ShapedRecipePattern pattern,
            ItemStackTemplate result) {
        this.pattern = pattern;
        this.result = result;
    }

    /**
     * The codecs read no group, category or show_notification, so every recipe gets these fixed
     * values, and the constructor above keeps neither info; the game reads and keeps all three.
     */
    private ShapedRecipe(ShapedRecipePattern pattern, ItemStackTemplate result) {
        this(new Recipe.CommonInfo(true), new CraftingRecipe.CraftingBookInfo("misc", ""), pattern, result);
    }

    @Override
    public RecipeSerializer<? extends ShapedRecipe> getSerializer() {
        return RecipeSerializer.SHAPED_RECIPE;
    }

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
