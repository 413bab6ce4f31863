// Stand-in for Minecraft's net.minecraft.world.inventory.ClickType: how a click on a menu's slot acts, only the kinds
// that the host's container screens send.
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP, QUICK_MOVE
}
