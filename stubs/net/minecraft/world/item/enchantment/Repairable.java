// Stand-in for Minecraft's net.minecraft.world.item.enchantment.Repairable: the items (a tag) that repair this one.
// Only what workling calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public record Repairable(TagKey<Item> items) {
}
