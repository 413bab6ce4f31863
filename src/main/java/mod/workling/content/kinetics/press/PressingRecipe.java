package mod.workling.content.kinetics.press;

import java.util.ArrayList;
import java.util.List;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import mod.workling.AllRecipeTypes;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;

/**
 * A mechanical press recipe: the item pressed flat into its first result.
 */
public record PressingRecipe(List<Ingredient> ingredients, List<ItemStackTemplate> results) implements Recipe<SingleRecipeInput> {

    public static final MapCodec<PressingRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
        Ingredient.CODEC.listOf().fieldOf("ingredients").forGetter(PressingRecipe::ingredients),
        ItemStackTemplate.CODEC.listOf().fieldOf("results").forGetter(PressingRecipe::results)
    ).apply(i, PressingRecipe::new));
    /** The ingredients' count and ids, then the results' count and results. */
    public static final StreamCodec<RegistryFriendlyByteBuf, PressingRecipe> STREAM_CODEC = StreamCodec.of((buffer, r) -> {
        buffer.writeVarInt(r.ingredients.size());
        r.ingredients.forEach(ingredient -> buffer.writeUtf(ingredient.id(), Short.MAX_VALUE));
        buffer.writeVarInt(r.results.size());
        r.results.forEach(result -> ItemStackTemplate.STREAM_CODEC.encode(buffer, result));
    }, buffer -> {
        List<Ingredient> ingredients = new ArrayList<>();
        for (int n = buffer.readVarInt(); n > 0; n--)
            ingredients.add(new Ingredient(buffer.readUtf(Short.MAX_VALUE)));
        List<ItemStackTemplate> results = new ArrayList<>();
        for (int n = buffer.readVarInt(); n > 0; n--)
            results.add(ItemStackTemplate.STREAM_CODEC.decode(buffer));
        return new PressingRecipe(ingredients, results);
    });
    public static final RecipeSerializer<PressingRecipe> SERIALIZER = new RecipeSerializer<>(CODEC, STREAM_CODEC);

    @Override
    public boolean matches(SingleRecipeInput input, Level level) {
        return ingredients.get(0).test(input.item());
    }

    @Override
    public ItemStack assemble(SingleRecipeInput input) {
        return results.get(0).create();
    }

    @Override
    public RecipeType<PressingRecipe> getType() {
        return AllRecipeTypes.PRESSING.getType();
    }

    @Override
    public RecipeSerializer<PressingRecipe> getSerializer() {
        return SERIALIZER;
    }
}
