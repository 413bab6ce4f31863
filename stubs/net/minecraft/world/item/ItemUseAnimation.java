// Stand-in for Minecraft's net.minecraft.world.item.ItemUseAnimation: only what workling calls.
package net.minecraft.world.item;

public enum ItemUseAnimation {
    NONE, EAT, DRINK, BLOCK, BOW, SPEAR
}
