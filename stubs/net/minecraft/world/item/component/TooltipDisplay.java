// Stand-in for Minecraft's net.minecraft.world.item.component.TooltipDisplay: only what workling calls.
package net.minecraft.world.item.component;

public final class TooltipDisplay {
}
