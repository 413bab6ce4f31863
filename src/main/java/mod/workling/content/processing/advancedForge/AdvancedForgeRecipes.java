/*
 * find picks what one forge chamber produces from its three input slots. It reads the stacks,
 * optionally drops a hypothetical extra stack into the first empty slot, and tries forge recipes
 * ordered by ingredient count, largest first. If none matches, it falls back to smelting at tier
 * 0. The Match it returns names inventory slot indices, obtained through
 * AdvancedForgeBlockEntity.inputSlot, so callers can take one item from each. Recipes are read
 * from the ServerLevel, so on any other level find returns null.
 */
package mod.workling.content.processing.advancedForge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import mod.workling.AllRecipeTypes;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * What a chamber of the forge makes from its three input slots: the forge's own recipes first, those with the most
 * ingredients first, so that an alloy wins over its inputs' recipes; then the furnace's, at Tier I.
 */
public class AdvancedForgeRecipes {

    /** What the chamber makes, the tier it needs (0 is Tier I) and the inventory slots it takes one item from each. */
    public record Match(ItemStack result, int tier, int[] slots) {
    }

    /**
     * The recipe the chamber's inputs make; with a non-empty extra stack, as if that stack lay in the chamber's first
     * empty input slot (null where none is empty). Null where nothing matches.
     */
    @Nullable
    public static Match find(Level level, AdvancedForgeBlockEntity.ForgeInventory inventory, int chamber, ItemStack extra) {
        // recipeAccess with the full recipe list is taken from the ServerLevel, so a client level
        // gets no match.
        if (!(level instanceof ServerLevel server))
            return null;
        // slots[i] keeps the inventory index of the chamber's i-th input, so stack indices found
        // below can be turned back into inventory slots.
        int[] slots = new int[AdvancedForgeBlockEntity.CHAMBER_SLOTS];
        List<ItemStack> stacks = new ArrayList<>();
        for (int i = 0; i < slots.length; i++) {
            slots[i] = AdvancedForgeBlockEntity.inputSlot(chamber, i);
            stacks.add(inventory.getStack(slots[i]));
        }
        if (!extra.isEmpty()) {
            // The search stops at the first empty input. If all three are filled the extra stack
            // has nowhere to go, and the result is null.
            int free = -1;
            for (int i = 0; i < stacks.size() && free < 0; i++)
                if (stacks.get(i).isEmpty())
                    free = i;
            if (free < 0)
                return null;
            // Only the local list changes; the inventory itself is not touched.
            stacks.set(free, extra);
        }

        // Negating the size sorts three-ingredient recipes before two and one, so an alloy is
        // tried before its single inputs. Stream.sorted is stable on this ordered stream, so equal
        // sizes keep the recipe list's order.
        List<AdvancedForgeRecipe> forged = server.recipeAccess().getRecipes().stream()
            .filter(h -> h.value().getType() == AllRecipeTypes.ADVANCED_FORGE.getType())
            .map(h -> (AdvancedForgeRecipe) h.value())
            .sorted(Comparator.comparingInt(r -> -r.ingredients().size()))
            .toList();
        for (AdvancedForgeRecipe recipe : forged) {
            int[] taken = recipe.assign(stacks);
            if (taken != null)
                return new Match(recipe.result().create(), recipe.tier(), Arrays.stream(taken).map(i -> slots[i]).toArray());
        }

        // The furnace: the first input that smelts, with every other input that smelts into the same item, as one batch.
        for (int i = 0; i < stacks.size(); i++) {
            // The first input that smelts at all decides the output item.
            ItemStack result = smelt(server, stacks.get(i));
            if (result.isEmpty())
                continue;
            List<Integer> batch = new ArrayList<>();
            // j starts at i because every earlier input was already found not to smelt; the batch
            // includes input i itself.
            for (int j = i; j < stacks.size(); j++)
                if (ItemStack.isSameItemSameComponents(result, smelt(server, stacks.get(j))))
                    batch.add(slots[j]);
            // The count is scaled by the batch size. Example: two slots each smelting to 1 ingot
            // give a result of 2 ingots, one item taken from each of the two slots.
            return new Match(result.copyWithCount(result.getCount() * batch.size()), 0,
                batch.stream().mapToInt(Integer::intValue).toArray());
        }
        return null;
    }

    private static ItemStack smelt(ServerLevel level, ItemStack stack) {
        // An empty stack smelts to EMPTY without a recipe lookup. Because EMPTY never matches a
        // real result, empty slots never join a batch.
        if (stack.isEmpty())
            return ItemStack.EMPTY;
        SingleRecipeInput input = new SingleRecipeInput(stack);
        // The first smelting recipe for the stack decides, and assemble gives its output for this
        // input.
        return level.recipeAccess().getRecipeFor(RecipeType.SMELTING, input, level)
            .map(h -> h.value().assemble(input)).orElse(ItemStack.EMPTY);
    }
}
