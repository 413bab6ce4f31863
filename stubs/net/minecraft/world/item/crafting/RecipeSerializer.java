// Stand-in for Minecraft's net.minecraft.world.item.crafting.RecipeSerializer: how a kind of recipe is read from data,
// only what workling calls.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;

public record RecipeSerializer<T extends Recipe<?>>(MapCodec<T> codec) {
}
