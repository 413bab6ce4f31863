/*
 * Base for machine recipes that hold a list of ingredients and a list of result templates.
 * serializer builds a RecipeSerializer for any subclass from its two-argument constructor: a map
 * codec with ingredients and results fields for data files, and a stream codec for the network.
 * Subclasses supply matches, type and serializer, and OneItem supplies matches for single-item
 * input.
 */
package mod.workling.content.processing;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;

/**
 * A machine's recipe: ingredients worked into results, read from {@code ingredients} and {@code results}. What the
 * machine's input is and how it matches is each kind's own.
 */
public abstract class ProcessingRecipe<I> implements Recipe<I> {

    private final List<Ingredient> ingredients;
    private final List<ItemStackTemplate> results;

    protected ProcessingRecipe(List<Ingredient> ingredients, List<ItemStackTemplate> results) {
        this.ingredients = ingredients;
        this.results = results;
    }

    public List<Ingredient> ingredients() {
        return ingredients;
    }

    public List<ItemStackTemplate> results() {
        return results;
    }

    /** The first result. */
    @Override
    public ItemStack assemble(I input) {
        // Needs at least one result; any further results are not used here. Each call creates a
        // new stack from the template.
        return results.get(0).create();
    }

    /** Reads and sends a kind of recipe made from its ingredients and results. */
    public static <R extends ProcessingRecipe<?>> RecipeSerializer<R> serializer(
            BiFunction<List<Ingredient>, List<ItemStackTemplate>, R> factory) {
        MapCodec<R> codec = RecordCodecBuilder.mapCodec(i -> i.group(
            Ingredient.CODEC.listOf().fieldOf("ingredients").forGetter(ProcessingRecipe::ingredients),
            ItemStackTemplate.CODEC.listOf().fieldOf("results").forGetter(ProcessingRecipe::results)
        ).apply(i, factory));
        // The ingredients' count and ids, then the results' count and results.
        StreamCodec<RegistryFriendlyByteBuf, R> streamCodec = StreamCodec.of((buffer, r) -> {
            buffer.writeVarInt(r.ingredients().size());
            // Each ingredient goes as its id string, capped at Short.MAX_VALUE characters, and the
            // reader rebuilds it from that id alone.
            r.ingredients().forEach(ingredient -> buffer.writeUtf(ingredient.id(), Short.MAX_VALUE));
            buffer.writeVarInt(r.results().size());
            r.results().forEach(result -> ItemStackTemplate.STREAM_CODEC.encode(buffer, result));
        }, buffer -> {
            List<Ingredient> ingredients = new ArrayList<>();
            // Reading mirrors writing, with each list preceded by its varint length, so these
            // reads must stay in the same order as the writes above.
            for (int n = buffer.readVarInt(); n > 0; n--)
                ingredients.add(new Ingredient(buffer.readUtf(Short.MAX_VALUE)));
            List<ItemStackTemplate> results = new ArrayList<>();
            for (int n = buffer.readVarInt(); n > 0; n--)
                results.add(ItemStackTemplate.STREAM_CODEC.decode(buffer));
            // The factory is the subclass constructor, so both codecs produce the concrete recipe
            // type.
            return factory.apply(ingredients, results);
        });
        return new RecipeSerializer<>(codec, streamCodec);
    }

    /** A machine that works one item at a time: the first ingredient takes it. */
    public abstract static class OneItem extends ProcessingRecipe<SingleRecipeInput> {

        protected OneItem(List<Ingredient> ingredients, List<ItemStackTemplate> results) {
            super(ingredients, results);
        }

        @Override
        public boolean matches(SingleRecipeInput input, Level level) {
            // Only the first ingredient is tested. The recipe needs at least one, and any extra
            // ones are never checked here.
            return ingredients().get(0).test(input.item());
        }
    }
}
