// Stand-in for Minecraft's net.minecraft.world.item.crafting.Ingredient: the items a recipe slot takes, only what
// workling calls. In data it is an item id or a list of them.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.stream.Stream;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class Ingredient {
    public static final Codec<Ingredient> CODEC = Codec.of(Ingredient::encode, Ingredient::decode);

    private final List<Holder<Item>> items;

    private Ingredient(List<Holder<Item>> items) {
        this.items = items;
    }

    public Stream<Holder<Item>> items() {
        return items.stream();
    }

    private Tag encode() {
        ListTag ids = new ListTag();
        for (Holder<Item> item : items)
            ids.add(StringTag.valueOf(BuiltInRegistries.ITEM.getKey(item.value()).toString()));
        return ids;
    }

    private static Ingredient decode(Tag tag) {
        List<Tag> ids = tag instanceof ListTag list ? list : List.of(tag);
        return new Ingredient(ids.stream().map(id -> {
            Identifier key = Identifier.parse(((StringTag) id).value());
            return BuiltInRegistries.ITEM.get(key).<Holder<Item>>map(h -> h)
                    .orElseThrow(() -> new IllegalArgumentException("Unknown item " + key));
        }).toList());
    }
}
