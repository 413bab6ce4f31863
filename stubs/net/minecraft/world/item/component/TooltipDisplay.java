// Stand-in for Minecraft's net.minecraft.world.item.component.TooltipDisplay: only what workling calls.
package net.minecraft.world.item.component;

public record TooltipDisplay(boolean hideTooltip) {
    public static final TooltipDisplay DEFAULT = new TooltipDisplay(false);
}
