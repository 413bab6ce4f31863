package mod.workling.content.equipment.backpack;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.Prediction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapedRecipePattern;
import net.neoforged.neoforge.common.CommonHooks;

/**
 * A backpack crafted with packs on the grid keeps their loads. Items keep their cell
 * where it is open and free; the rest fill matching stacks, then empty open cells;
 * overflow is dropped at the crafting player.
 */
public class BackpackUpgradeRecipe extends ShapedRecipe {
    /**
     * The fields are kept here as well, because the codecs must read the same values back that
     * were handed to the parent.
     */
    public static final MapCodec<BackpackUpgradeRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Recipe.CommonInfo.MAP_CODEC.forGetter(o -> o.info),
            CraftingRecipe.CraftingBookInfo.MAP_CODEC.forGetter(o -> o.book),
            ShapedRecipePattern.MAP_CODEC.forGetter(o -> o.pattern),
            ItemStackTemplate.CODEC.fieldOf("result").forGetter(o -> o.template)
    ).apply(i, BackpackUpgradeRecipe::new));
    public static final StreamCodec<RegistryFriendlyByteBuf, BackpackUpgradeRecipe> STREAM_CODEC = StreamCodec.composite(
            Recipe.CommonInfo.STREAM_CODEC, o -> o.info,
            CraftingRecipe.CraftingBookInfo.STREAM_CODEC, o -> o.book,
            ShapedRecipePattern.STREAM_CODEC, o -> o.pattern,
            ItemStackTemplate.STREAM_CODEC, o -> o.template,
            BackpackUpgradeRecipe::new);
    public static final RecipeSerializer<BackpackUpgradeRecipe> SERIALIZER = new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

    private final Recipe.CommonInfo info;
    private final CraftingRecipe.CraftingBookInfo book;
    private final ShapedRecipePattern pattern;
    private final ItemStackTemplate template;

    public BackpackUpgradeRecipe(Recipe.CommonInfo info, CraftingRecipe.CraftingBookInfo book,
                                 ShapedRecipePattern pattern, ItemStackTemplate result) {
        super(info, book, pattern, result);
        this.info = info;
        this.book = book;
        this.pattern = pattern;
        this.template = result;
    }

    @Override
    public RecipeSerializer<ShapedRecipe> getSerializer() {
        // The raw cast is needed because the serializer is typed to this subclass while the
        // override returns the parent's type.
        return (RecipeSerializer) SERIALIZER;
    }

    /** Puts the merged contents of the packs on the grid into the result. */
    @Override
    public ItemStack assemble(CraftingInput input) {
        var result = super.assemble(input);
        var merged = merge(input, result);
        // The container is set only when something was merged. Otherwise the result keeps the
        // template's components.
        if (merged != null && merged.contents.stream().anyMatch(s -> !s.isEmpty()))
            result.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(merged.contents));
        return result;
    }

    /** Drops what didn't fit into the new pack at the crafting player, server side only. */
    @Override
    public NonNullList<ItemStack> getRemainingItems(CraftingInput input) {
        var player = CommonHooks.getCraftingPlayer();
        // With no crafting player, overflow is not dropped. On the client nothing is ever dropped.
        if (player != null && !player.level().isClientSide()) {
            // Merge runs again here. It depends only on the input and the result, so the drops
            // match what assemble left out.
            var merged = merge(input, super.assemble(input));
            if (merged != null)
                for (var leftover : merged.overflow)
                    player.drop(leftover, false, Prediction.SERVER_ONLY);
        }
        // The parent's remainders are returned unchanged. The old packs are consumed, not
        // returned.
        return super.getRemainingItems(input);
    }

    public record Merge(NonNullList<ItemStack> contents, List<ItemStack> overflow) {}

    /** Null when the result isn't a pack. Otherwise the old packs' items laid into the
     * 24 cells of the result, and what didn't fit. */
    public static Merge merge(CraftingInput input, ItemStack result) {
        if (!(result.getItem() instanceof PlayerBackpackItem product)) return null;
        // Cells 0 to 20 are regular cells and cells 21 to 23 are auto slots.
        int size = 24;
        var contents = NonNullList.withSize(size, ItemStack.EMPTY);
        var leftover = new ArrayList<ItemStack>();

        // Each item keeps its own cell where that cell is open and still free.
        for (var grid : input.items()) {
            if (!(grid.getItem() instanceof PlayerBackpackItem)) continue;
            var payload = grid.get(DataComponents.CONTAINER);
            if (payload == null) continue;

            var old = NonNullList.withSize(size, ItemStack.EMPTY);
            payload.copyInto(old);

            // Packs are visited in grid order, so an earlier pack keeps a contested cell. A later
            // pack's item for that cell goes to the leftovers.
            for (int k = 0; k < size; k++) {
                var item = old.get(k);
                if (item.isEmpty()) continue;

                // Copies leave the grid stacks untouched, which matters because merge runs twice
                // for one craft.
                if (open(product, k) && contents.get(k).isEmpty())
                    contents.set(k, item.copy());
                else
                    leftover.add(item.copy());
            }
        }

        var overflow = new ArrayList<ItemStack>();
        for (var item : leftover) {

            // Look for a matching slot with space
            for (int k = 0; k < size && !item.isEmpty(); k++) {
                var there = contents.get(k);
                if (!open(product, k) || there.isEmpty() || !ItemStack.isSameItemSameComponents(there, item))
                    continue;
                // Example: 40 items against a stack of 50 with a limit of 64 moves 14, leaving 26
                // for the empty-cell pass.
                int moved = Math.min(item.getCount(), there.getMaxStackSize() - there.getCount());
                there.grow(moved);
                item.shrink(moved);
            }

            // Find an empty slot
            for (int k = 0; k < size && !item.isEmpty(); k++) {
                if (!open(product, k) || !contents.get(k).isEmpty())
                    continue;
                contents.set(k, item.copy());
                // A count of 0 stops the loop. One empty cell takes the whole remaining stack.
                item.setCount(0);
            }

            if (!item.isEmpty())
                overflow.add(item);
        }
        return new Merge(contents, overflow);
    }

    /** Cells below 21 are open up to the pack's capacity; the cells from 21 on are auto slots. */
    private static boolean open(PlayerBackpackItem product, int k) {
        int auto = k - PlayerGearMenu.CELLS;
        // Example: with capacity 12, cell 11 is open and cell 12 is closed. Cell 22 asks for auto
        // slot 1, whatever the capacity.
        return auto < 0 ? k < product.capacity() : product.autoSlotOpen(auto);
    }
}
