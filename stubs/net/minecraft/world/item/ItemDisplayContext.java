// Stand-in for Minecraft's net.minecraft.world.item.ItemDisplayContext: where an item is drawn; only what workling
// names and the game's screens draw in.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    HEAD,
    GUI
}
