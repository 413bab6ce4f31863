// Stand-in for Minecraft's net.minecraft.world.item.ItemDisplayContext: where an item is drawn (hand, GUI, head);
// workling names none of them here, so it holds none.
package net.minecraft.world.item;

public enum ItemDisplayContext {
}
