// Stand-in for Minecraft's net.minecraft.world.item.enchantment.Enchantable: only what workling calls.
package net.minecraft.world.item.enchantment;

public record Enchantable(int value) {
}
