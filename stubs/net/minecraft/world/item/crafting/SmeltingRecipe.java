// Stand-in for Minecraft's net.minecraft.world.item.crafting.SmeltingRecipe: a furnace recipe, one ingredient smelted
// into its result; only what workling calls. Its serializer reads recipe files of type minecraft:smelting.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.level.Level;

public record SmeltingRecipe(Ingredient ingredient, ItemStackTemplate result) implements Recipe<SingleRecipeInput> {
    /**
     * Only ingredient and result are read; the game's smelting recipe also reads group, category,
     * experience and cooking time, the last defaulting to 200 ticks.
     */
    private static final MapCodec<SmeltingRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Ingredient.CODEC.fieldOf("ingredient").forGetter(SmeltingRecipe::ingredient),
            ItemStackTemplate.CODEC.fieldOf("result").forGetter(SmeltingRecipe::result)
    ).apply(i, SmeltingRecipe::new));
    private static final StreamCodec<RegistryFriendlyByteBuf, SmeltingRecipe> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, r -> r.ingredient.id(), ItemStackTemplate.STREAM_CODEC, SmeltingRecipe::result,
            (id, result) -> new SmeltingRecipe(new Ingredient(id), result));
    public static final RecipeSerializer<SmeltingRecipe> SERIALIZER = Registry.register(BuiltInRegistries.RECIPE_SERIALIZER,
            "smelting", new RecipeSerializer<>(CODEC, STREAM_CODEC));

    @Override
    public boolean matches(SingleRecipeInput input, Level level) {
        return ingredient.test(input.item());
    }

    @Override
    public ItemStack assemble(SingleRecipeInput input) {
        return result.create();
    }

    @Override
    public RecipeType<SmeltingRecipe> getType() {
        return RecipeType.SMELTING;
    }

    @Override
    public RecipeSerializer<SmeltingRecipe> getSerializer() {
        return SERIALIZER;
    }
}
