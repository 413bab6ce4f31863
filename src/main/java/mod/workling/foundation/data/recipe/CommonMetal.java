/*
 * Lists metals and builds each one's common item tags and its ore block tag from the lowercase
 * name.
 */
package mod.workling.foundation.data.recipe;

import java.util.Locale;

import mod.workling.AllTags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Metals shared between mods, with their common tags.
 */
public enum CommonMetal {
    ZINC, BRASS, COPPER, IRON, GOLD, OSMIUM, PLATINUM, SILVER, TIN, LEAD, QUICKSILVER, ALUMINUM, URANIUM, NICKEL;

    /**
     * Field initialisers call the overridden toString, which is lowercase, so ZINC gets
     * raw_materials/zinc, ingots/zinc and so on.
     */
    public final TagKey<Item> rawOres = AllTags.commonItemTag("raw_materials/" + this);
    public final TagKey<Item> ingots = AllTags.commonItemTag("ingots/" + this);
    public final TagKey<Item> nuggets = AllTags.commonItemTag("nuggets/" + this);
    public final TagKey<Item> plates = AllTags.commonItemTag("plates/" + this);
    /**
     * The block tag is made directly in the c namespace, with the same ores/ path as the item tag.
     */
    public final TagPair ores = new TagPair(AllTags.commonItemTag("ores/" + this),
            TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("c", "ores/" + this)));

    /** The lowercase id, as used in item ids and tag paths. */
    @Override
    public String toString() {
        // Locale.ROOT keeps names such as IRON from lowercasing differently in other locales.
        return name().toLowerCase(Locale.ROOT);
    }

    /** The item and block tag of one name. */
    public record TagPair(TagKey<Item> items, TagKey<Block> blocks) {}
}
