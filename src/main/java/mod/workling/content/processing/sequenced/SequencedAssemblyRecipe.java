/*
 * A recipe over a single stack. CODEC reads an "ingredient" and a "result" field, and STREAM_CODEC
 * sends the ingredient's id followed by the result template. matches tests the one input stack
 * against the ingredient, and assemble creates a fresh result without reading the input.
 */
package mod.workling.content.processing.sequenced;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import mod.workling.AllRecipeTypes;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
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
 * A sequenced assembly: the ingredient, taken through its steps, becomes the result. Only the ingredient and the
 * result are read here; the steps between them are not.
 */
public record SequencedAssemblyRecipe(Ingredient ingredient, ItemStackTemplate result) implements Recipe<SingleRecipeInput> {

    public static final MapCodec<SequencedAssemblyRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
        Ingredient.CODEC.fieldOf("ingredient").forGetter(SequencedAssemblyRecipe::ingredient),
        ItemStackTemplate.CODEC.fieldOf("result").forGetter(SequencedAssemblyRecipe::result)
    ).apply(i, SequencedAssemblyRecipe::new));
    /**
     * composite encodes the id and then the result, and decodes them in the same order. The
     * ingredient is rebuilt from its id alone.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SequencedAssemblyRecipe> STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.STRING_UTF8, r -> r.ingredient.id(),
        ItemStackTemplate.STREAM_CODEC, SequencedAssemblyRecipe::result,
        (id, result) -> new SequencedAssemblyRecipe(new Ingredient(id), result));
    public static final RecipeSerializer<SequencedAssemblyRecipe> SERIALIZER = new RecipeSerializer<>(CODEC, STREAM_CODEC);

    @Override
    public boolean matches(SingleRecipeInput input, Level level) {
        // Only the single input stack is tested; its count is not checked here.
        return ingredient.test(input.item());
    }

    @Override
    public ItemStack assemble(SingleRecipeInput input) {
        // Each call creates a new stack from the template.
        return result.create();
    }

    @Override
    public RecipeType<SequencedAssemblyRecipe> getType() {
        return AllRecipeTypes.SEQUENCED_ASSEMBLY.getType();
    }

    @Override
    public RecipeSerializer<SequencedAssemblyRecipe> getSerializer() {
        return SERIALIZER;
    }
}
