/*
 * Defines a mechanical crafting recipe used by the speeder dock, together with the codec, network
 * codec and serializer that build it from recipe data and sync it to clients. Both codecs pass the
 * same five values to the constructor, which hands them to the superclass and keeps its own copies
 * of the pattern and result for the getters. A static check, speederPart, tells whether any recipe
 * belongs to the speeder parts group.
 */
package mod.workling.content.equipment.jumpspeeder.dock;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import mod.workling.AllItems;
import mod.workling.AllRecipeTypes;
import mod.workling.content.equipment.jumpspeeder.FairingItem;
import mod.workling.content.equipment.jumpspeeder.JumpspeederChassisItem;
import mod.workling.content.kinetics.crafter.MechanicalCraftingRecipe;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipePattern;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * A mechanical crafting recipe for the speeder dock. It matches its grid by the shaped pattern alone.
 */
public class SpeederDockRecipe extends MechanicalCraftingRecipe {

    /**
     * Decodes the common info, book info, pattern, result and an optional accept_mirrored flag
     * that defaults to true when absent, then passes them in that order to the constructor.
     */
    public static final MapCodec<SpeederDockRecipe> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(Recipe.CommonInfo.MAP_CODEC.forGetter(r -> r.commonInfo),
        CraftingRecipe.CraftingBookInfo.MAP_CODEC.forGetter(r -> r.bookInfo),
        ShapedRecipePattern.MAP_CODEC.forGetter(r -> r.dockPattern),
        ItemStackTemplate.CODEC.fieldOf("result").forGetter(r -> r.dockResult),
        Codec.BOOL.optionalFieldOf("accept_mirrored", true).forGetter(MechanicalCraftingRecipe::acceptsMirrored))
        .apply(instance, SpeederDockRecipe::new));
    /**
     * The network form writes the same five values as the data codec, in the same order, so the
     * client rebuilds an equal recipe.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SpeederDockRecipe> STREAM_CODEC = StreamCodec.composite(Recipe.CommonInfo.STREAM_CODEC, r -> r.commonInfo,
        CraftingRecipe.CraftingBookInfo.STREAM_CODEC, r -> r.bookInfo,
        ShapedRecipePattern.STREAM_CODEC, r -> r.dockPattern,
        ItemStackTemplate.STREAM_CODEC, r -> r.dockResult,
        ByteBufCodecs.BOOL, MechanicalCraftingRecipe::acceptsMirrored,
        SpeederDockRecipe::new);
    public static final RecipeSerializer<SpeederDockRecipe> SERIALIZER = new RecipeSerializer<>(CODEC, STREAM_CODEC);

    /**
     * Own copy of the pattern, read by the codec getters and by matches.
     */
    private final ShapedRecipePattern dockPattern;
    private final ItemStackTemplate dockResult;

    public SpeederDockRecipe(Recipe.CommonInfo commonInfo, CraftingRecipe.CraftingBookInfo bookInfo, ShapedRecipePattern pattern, ItemStackTemplate result,
        boolean acceptMirrored) {
        super(commonInfo, bookInfo, pattern, result, acceptMirrored);
        dockPattern = pattern;
        dockResult = result;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        // The level argument is not used; only the grid contents decide the match.
        return dockPattern.matches(input);
    }

    @Override
    public RecipeType<CraftingRecipe> getType() {
        // Reports the dock recipe type from AllRecipeTypes instead of the inherited one.
        return AllRecipeTypes.SPEEDER_DOCK.getType();
    }

    @NotNull
    @Override
    @SuppressWarnings("unchecked")
    public RecipeSerializer<MechanicalCraftingRecipe> getSerializer() {
        // The cast goes through a wildcard because generic types are invariant, so
        // RecipeSerializer<SpeederDockRecipe> cannot be cast straight to
        // RecipeSerializer<MechanicalCraftingRecipe>.
        return (RecipeSerializer<MechanicalCraftingRecipe>) (RecipeSerializer<?>) SERIALIZER;
    }

    /**
     * True when {@code recipe} is a dock recipe, or a mechanical crafting recipe whose result is a
     * jumpspeeder chassis, a fairing or a motorcycle chest.
     */
    public static boolean speederPart(Recipe<?> recipe) {
        // A dock recipe counts regardless of its result; it is also a MechanicalCraftingRecipe, so
        // without this check it would be judged by its result item below.
        if (recipe instanceof SpeederDockRecipe) {
            return true;
        }
        if (recipe instanceof MechanicalCraftingRecipe mechanical) {
            Item item = mechanical.getResultItem().getItem();
            return item instanceof JumpspeederChassisItem
                || item instanceof FairingItem
                || item == AllItems.MOTORCYCLE_CHEST.get();
        }
        // Recipes of any other class never count, whatever they produce.
        return false;
    }
}
