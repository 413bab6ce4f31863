// Stand-in for Minecraft's net.minecraft.world.item.crafting.CraftingInput: the stacks of a crafting grid, row by
// row; only what workling calls.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public record CraftingInput(int width, int height, List<ItemStack> items) {
    public static final CraftingInput EMPTY = new CraftingInput(0, 0, List.of());

    public static CraftingInput of(int width, int height, List<ItemStack> items) {
        // Kept as given; Minecraft trims empty edge rows and columns.
        return new CraftingInput(width, height, items);
    }
}
