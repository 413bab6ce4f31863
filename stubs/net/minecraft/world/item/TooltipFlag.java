// Stand-in for Minecraft's net.minecraft.world.item.TooltipFlag: only what workling calls.
package net.minecraft.world.item;

/**
 * Lacks Minecraft's isAdvanced.
 */
public interface TooltipFlag {
}
