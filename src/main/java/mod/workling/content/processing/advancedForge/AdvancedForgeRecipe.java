/*
 * Forge recipes hold a list of ingredients, a result template and a tier. CODEC reads them from
 * recipe data, and STREAM_CODEC carries them to clients, where ingredients travel by id alone.
 * assign matches ingredients one-to-one to input stacks through MixingRecipe.match and returns,
 * per ingredient, the stack it takes. matches only asks whether that assignment exists. assemble
 * builds a new result from the template on every call.
 */
package mod.workling.content.processing.advancedForge;

import java.util.ArrayList;
import java.util.List;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import mod.workling.AllRecipeTypes;
import mod.workling.content.processing.MixingRecipe;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * A recipe of the advanced forge: one to three ingredients, each taken from its own input slot of a chamber, forged
 * into the result at the given tier (0 is Tier I).
 */
public record AdvancedForgeRecipe(List<Ingredient> ingredients, ItemStackTemplate result, int tier) implements Recipe<CraftingInput> {

    /**
     * A recipe without a "tier" field gets 0, Tier I. The ingredients field is a plain list, read
     * as written.
     */
    public static final MapCodec<AdvancedForgeRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
        Ingredient.CODEC.listOf().fieldOf("ingredients").forGetter(AdvancedForgeRecipe::ingredients),
        ItemStackTemplate.CODEC.fieldOf("result").forGetter(AdvancedForgeRecipe::result),
        Codec.INT.optionalFieldOf("tier", 0).forGetter(AdvancedForgeRecipe::tier)
    ).apply(i, AdvancedForgeRecipe::new));
    /** The ingredients' count and ids, the result, then the tier. */
    public static final StreamCodec<RegistryFriendlyByteBuf, AdvancedForgeRecipe> STREAM_CODEC = StreamCodec.of((buffer, r) -> {
        // The decoder below reads the same fields in the same order, so the two sides must change
        // together or every later field is misread.
        buffer.writeVarInt(r.ingredients.size());
        // Only each ingredient's id is written, at most Short.MAX_VALUE characters, and the
        // decoder rebuilds each ingredient from that id.
        r.ingredients.forEach(ingredient -> buffer.writeUtf(ingredient.id(), Short.MAX_VALUE));
        ItemStackTemplate.STREAM_CODEC.encode(buffer, r.result);
        buffer.writeVarInt(r.tier);
    }, buffer -> {
        List<Ingredient> ingredients = new ArrayList<>();
        // The loop counts the read size down to zero, so a count of 0 gives an empty ingredient
        // list.
        for (int n = buffer.readVarInt(); n > 0; n--)
            ingredients.add(new Ingredient(buffer.readUtf(Short.MAX_VALUE)));
        // Java evaluates arguments left to right, so the result is decoded before the tier,
        // matching the order the encoder wrote them.
        return new AdvancedForgeRecipe(ingredients, ItemStackTemplate.STREAM_CODEC.decode(buffer), buffer.readVarInt());
    });
    public static final RecipeSerializer<AdvancedForgeRecipe> SERIALIZER = new RecipeSerializer<>(CODEC, STREAM_CODEC);

    /**
     * For each ingredient, the index of a stack of its own that it accepts; null where they cannot all have one.
     */
    @Nullable
    public int[] assign(List<ItemStack> stacks) {
        // The returned array is read here per stack: owner[s] is the index of the ingredient that
        // stack s serves, or negative where it serves none. Null means the ingredients could not
        // all be matched.
        int[] owner = MixingRecipe.match(ingredients, stacks);
        if (owner == null)
            return null;
        // This step turns the per-stack array into a per-ingredient one. Example: ingredients
        // [coal, iron] and stacks [iron, empty, coal] give owner [1, -1, 0], so taken becomes [2,
        // 0].
        int[] taken = new int[ingredients.size()];
        for (int s = 0; s < owner.length; s++)
            if (owner[s] >= 0)
                taken[owner[s]] = s;
        return taken;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        // The input's items are matched in the same way as assign, so a recipe matches exactly
        // when every ingredient gets its own stack.
        return assign(input.items()) != null;
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        // The input is not read; each call creates a fresh stack from the template.
        return result.create();
    }

    @Override
    public RecipeType<AdvancedForgeRecipe> getType() {
        return AllRecipeTypes.ADVANCED_FORGE.getType();
    }

    @Override
    public RecipeSerializer<AdvancedForgeRecipe> getSerializer() {
        return SERIALIZER;
    }
}
