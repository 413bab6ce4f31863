// Stand-in for Minecraft's net.minecraft.tags.ItemTags: the item tags that workling names.
package net.minecraft.tags;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

/**
 * Loading this class also makes the item registry count the tool, weapon and armour tags inside
 * the mining-enchantable, sharp-weapon and trimmable-armour tags, whereas the game fills such tags
 * from its data.
 */
public final class ItemTags {
    public static final TagKey<Item> AXES = bind("axes");
    public static final TagKey<Item> HOES = bind("hoes");
    public static final TagKey<Item> PICKAXES = bind("pickaxes");
    public static final TagKey<Item> SHOVELS = bind("shovels");
    public static final TagKey<Item> SWORDS = bind("swords");
    public static final TagKey<Item> SPEARS = bind("spears");
    public static final TagKey<Item> HEAD_ARMOR = bind("head_armor");
    public static final TagKey<Item> CHEST_ARMOR = bind("chest_armor");
    public static final TagKey<Item> LEG_ARMOR = bind("leg_armor");
    public static final TagKey<Item> FOOT_ARMOR = bind("foot_armor");
    public static final TagKey<Item> PIGLIN_LOVED = bind("piglin_loved");
    public static final TagKey<Item> DURABILITY_ENCHANTABLE = bind("enchantable/durability");
    public static final TagKey<Item> MINING_ENCHANTABLE = bind("enchantable/mining");
    public static final TagKey<Item> SHARP_WEAPON_ENCHANTABLE = bind("enchantable/sharp_weapon");
    public static final TagKey<Item> TRIMMABLE_ARMOR = bind("trimmable_armor");
    public static final TagKey<Item> WOOL = bind("wool");

    static {
        // The tags that the game's data builds from other tags.
        for (TagKey<Item> tool : List.of(PICKAXES, AXES, SHOVELS, HOES))
            BuiltInRegistries.ITEM.includeTag(MINING_ENCHANTABLE, tool);
        for (TagKey<Item> weapon : List.of(SWORDS, AXES))
            BuiltInRegistries.ITEM.includeTag(SHARP_WEAPON_ENCHANTABLE, weapon);
        for (TagKey<Item> armour : List.of(HEAD_ARMOR, CHEST_ARMOR, LEG_ARMOR, FOOT_ARMOR))
            BuiltInRegistries.ITEM.includeTag(TRIMMABLE_ARMOR, armour);
    }

    private ItemTags() {}

    private static TagKey<Item> bind(String path) {
        return TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace(path));
    }
}
