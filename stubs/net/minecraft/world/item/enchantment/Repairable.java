// Stand-in for Minecraft's net.minecraft.world.item.enchantment.Repairable: the items (a tag) that repair this one.
package net.minecraft.world.item.enchantment;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public record Repairable(TagKey<Item> items) {
}
