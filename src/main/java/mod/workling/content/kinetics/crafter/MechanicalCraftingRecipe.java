/*
 * Reads a shaped pattern and a result from recipe data or the network, and fills the remaining
 * shaped-recipe fields with fixed values. The recipe reports itself under the mechanical crafting
 * type with its own serializer. getIngredients flattens the pattern into one optional ingredient
 * per cell, row by row, and getResultItem builds a fresh stack from the result template on each
 * call.
 */
package mod.workling.content.kinetics.crafter;

import java.util.List;
import java.util.Optional;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import mod.workling.AllRecipeTypes;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapedRecipePattern;

/**
 * A shaped recipe for the mechanical crafter, whose grid may be larger than a crafting table's.
 */
public class MechanicalCraftingRecipe extends ShapedRecipe {

    /**
     * Only the pattern and result are read. The other constructor arguments come from the
     * two-argument constructor, so recipe data cannot set them.
     */
    public static final MapCodec<MechanicalCraftingRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
        ShapedRecipePattern.MAP_CODEC.forGetter(r -> r.pattern),
        ItemStackTemplate.CODEC.fieldOf("result").forGetter(r -> r.result)
    ).apply(i, MechanicalCraftingRecipe::new));
    /**
     * The network form carries the same two fields, so clients rebuild the same defaults.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MechanicalCraftingRecipe> STREAM_CODEC = StreamCodec.composite(
        ShapedRecipePattern.STREAM_CODEC, r -> r.pattern,
        ItemStackTemplate.STREAM_CODEC, r -> r.result,
        MechanicalCraftingRecipe::new);
    public static final RecipeSerializer<MechanicalCraftingRecipe> SERIALIZER = new RecipeSerializer<>(CODEC, STREAM_CODEC);

    protected final Recipe.CommonInfo commonInfo;
    protected final CraftingRecipe.CraftingBookInfo bookInfo;
    private final ShapedRecipePattern pattern;
    private final ItemStackTemplate result;
    /**
     * Always true for recipes the codecs build, since they go through the two-argument
     * constructor.
     */
    private final boolean acceptMirrored;

    public MechanicalCraftingRecipe(ShapedRecipePattern pattern, ItemStackTemplate result) {
        // The notification, recipe book and mirroring take the values recipe data leaves out.
        this(new Recipe.CommonInfo(true), new CraftingRecipe.CraftingBookInfo("misc", ""), pattern, result, true);
    }

    public MechanicalCraftingRecipe(Recipe.CommonInfo commonInfo, CraftingRecipe.CraftingBookInfo bookInfo, ShapedRecipePattern pattern,
        ItemStackTemplate result, boolean acceptMirrored) {
        super(commonInfo, bookInfo, pattern, result);
        this.commonInfo = commonInfo;
        this.bookInfo = bookInfo;
        this.pattern = pattern;
        this.result = result;
        this.acceptMirrored = acceptMirrored;
    }

    /** Whether the grid may hold the pattern mirrored left to right. */
    public boolean acceptsMirrored() {
        return acceptMirrored;
    }

    /** What the recipe makes, whatever the grid. */
    public ItemStack getResultItem() {
        // Built from the template on each call, so each caller gets its own stack.
        return result.create();
    }

    /** One entry per grid cell, row by row; an empty cell is empty. */
    public List<Optional<Ingredient>> getIngredients() {
        // Each row string is read character by character: a space gives an empty cell, and any
        // other character gives its key's ingredient. Rows "A A" and "BBB" give A, empty, A, B, B,
        // B.
        return pattern.pattern().stream().flatMap(row -> row.chars().mapToObj(c -> c == ' '
            ? Optional.<Ingredient>empty() : Optional.of(pattern.key().get(String.valueOf((char) c))))).toList();
    }

    @Override
    public RecipeType<CraftingRecipe> getType() {
        // The recipe reports the mechanical crafting type, so lookups by that type find it.
        return AllRecipeTypes.MECHANICAL_CRAFTING.getType();
    }

    @Override
    public RecipeSerializer<MechanicalCraftingRecipe> getSerializer() {
        return SERIALIZER;
    }
}
