/*
 * Checks that upgrading a leather backpack to the reinforced one in a crafting grid keeps its load
 * in place, and that what does not fit is dropped at the crafting player. grid builds the 3 by 3
 * input with the loaded pack in the centre, and recipeFor finds the matching crafting recipe
 * through the server's recipe manager.
 */
package mod.workling.content.equipment.backpack;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;
import java.util.List;

import mod.workling.AllItems;
import mod.workling.WorklingHost;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.loading.ModLauncher;
import net.neoforged.neoforge.common.CommonHooks;

import org.junit.jupiter.api.Test;

class BackpackUpgradeRecipeTest {

    private static final ModLauncher HOST = WorklingHost.get();

    /** A leather pack holding the stacks in its first cells, in the middle of the upgrade's grid. */
    private static CraftingInput grid(List<ItemStack> load) {
        // 24 entries; entries past the load stay empty, and each stack keeps its index.
        NonNullList<ItemStack> cells = NonNullList.withSize(24, ItemStack.EMPTY);
        for (int i = 0; i < load.size(); i++)
            cells.set(i, load.get(i));
        ItemStack pack = AllItems.LEATHER_BACKPACK.asStack(), strips = AllItems.LEATHER_STRIPS.asStack(), none = ItemStack.EMPTY;
        pack.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(cells));
        // Row by row: corners empty, strips at indices 1, 3, 5 and 7, and the pack at 4.
        return CraftingInput.of(3, 3, List.of(none, strips, none, strips, pack, strips, none, strips, none));
    }

    private static CraftingRecipe recipeFor(CraftingInput grid) {
        // If no recipe matches, orElseThrow throws NoSuchElementException and the test fails
        // there.
        return HOST.server.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, grid, HOST.level).orElseThrow().value();
    }

    @Test
    void theReinforcedPackCraftedFromALeatherOneKeepsItsLoad() {
        // The zinc sits at index 1 behind an empty index 0, so the check on cells.get(1) shows
        // positions survive, not just the items.
        CraftingInput grid = grid(List.of(ItemStack.EMPTY, new ItemStack(AllItems.ZINC_INGOT.get(), 5)));
        ItemStack result = recipeFor(grid).assemble(grid);
        assertEquals(AllItems.REINFORCED_LEATHER_BACKPACK.get(), result.getItem());
        NonNullList<ItemStack> cells = NonNullList.withSize(24, ItemStack.EMPTY);
        result.get(DataComponents.CONTAINER).copyInto(cells);
        assertEquals(5, cells.get(1).getCount());
    }

    @Test
    void whatTheNewPackHasNoOpenCellForIsDroppedAtTheCraftingPlayer() {
        CraftingInput grid = grid(Collections.nCopies(24, new ItemStack(AllItems.ZINC_INGOT.get(), 64)));
        // The crafting player is set only around getRemainingItems and cleared straight after, so
        // nothing crafted later sees it.
        CommonHooks.setCraftingPlayer(HOST.player);
        recipeFor(grid).getRemainingItems(grid);
        CommonHooks.setCraftingPlayer(null);
        // 24 full stacks against 21 open places leaves 3 stacks, each found as one item entity in
        // the player's block.
        List<ItemEntity> dropped = HOST.level.getEntitiesOfClass(ItemEntity.class, new AABB(HOST.player.blockPosition()),
                e -> AllItems.ZINC_INGOT.isIn(e.getItem()));
        // 18 cells and 3 auto slots are open in the reinforced pack.
        assertEquals(3, dropped.size());
        dropped.forEach(ItemEntity::discard);
    }
}
