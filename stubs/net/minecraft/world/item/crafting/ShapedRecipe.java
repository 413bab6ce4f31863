// Stand-in for Minecraft's net.minecraft.world.item.crafting.ShapedRecipe: a crafting recipe laid out in rows; only
// what workling calls. Its serializer reads the mod's recipe files of type minecraft:crafting_shaped.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.NonNullList;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.level.Level;

public class ShapedRecipe implements CraftingRecipe {
    private static final MapCodec<ShapedRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Recipe.CommonInfo.MAP_CODEC.forGetter(r -> new Recipe.CommonInfo(true)),
            CraftingRecipe.CraftingBookInfo.MAP_CODEC.forGetter(r -> new CraftingRecipe.CraftingBookInfo("misc", "")),
            ShapedRecipePattern.MAP_CODEC.forGetter(r -> r.pattern),
            ItemStackTemplate.CODEC.fieldOf("result").forGetter(r -> r.result)
    ).apply(i, ShapedRecipe::new));
    private static final StreamCodec<RegistryFriendlyByteBuf, ShapedRecipe> STREAM_CODEC = StreamCodec.composite(
            ShapedRecipePattern.STREAM_CODEC, r -> r.pattern, ItemStackTemplate.STREAM_CODEC, r -> r.result,
            (pattern, result) -> new ShapedRecipe(new Recipe.CommonInfo(true), new CraftingRecipe.CraftingBookInfo("misc", ""), pattern, result));
    public static final RecipeSerializer<ShapedRecipe> SERIALIZER = Registry.register(BuiltInRegistries.RECIPE_SERIALIZER,
            "crafting_shaped", new RecipeSerializer<>(CODEC, STREAM_CODEC));

    private final ShapedRecipePattern pattern;
    private final ItemStackTemplate result;

    protected ShapedRecipe(Recipe.CommonInfo info, CraftingRecipe.CraftingBookInfo book, ShapedRecipePattern pattern,
            ItemStackTemplate result) {
        this.pattern = pattern;
        this.result = result;
    }

    @Override
    public RecipeSerializer<? extends ShapedRecipe> getSerializer() {
        return SERIALIZER;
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
