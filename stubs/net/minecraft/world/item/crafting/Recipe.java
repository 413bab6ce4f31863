// Stand-in for Minecraft's net.minecraft.world.item.crafting.Recipe: only what workling calls.
package net.minecraft.world.item.crafting;

public interface Recipe<T> {
}
