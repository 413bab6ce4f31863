// Stand-in for Minecraft's net.minecraft.world.item.component.Weapon: how much a hit that lands wears the item. Not
// named by workling: the host's attack reads it.
package net.minecraft.world.item.component;

/**
 * Lacks disableBlockingForSeconds.
 */
public record Weapon(int itemDamagePerAttack) {
}
