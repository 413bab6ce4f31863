// Stand-in for Minecraft's net.minecraft.world.item.crafting.Ingredient: an item or an item tag, written as its id
// or as "#" and the tag's id; only what workling calls.
package net.minecraft.world.item.crafting;

import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record Ingredient(String id) {
    /**
     * Reads only a single item or tag id; the game's codec also accepts a list of item ids.
     */
    public static final Codec<Ingredient> CODEC = Codec.STRING.xmap(Ingredient::new, Ingredient::id);

    /** The items it takes: the item, or those in the tag. */
    public Stream<Holder<Item>> items() {
        return StreamSupport.stream(BuiltInRegistries.ITEM.spliterator(), false).filter(item -> test(new ItemStack(item)))
                .map(BuiltInRegistries.ITEM::wrapAsHolder);
    }

    public boolean test(ItemStack stack) {
        return id.startsWith("#") ? stack.is(TagKey.create(Registries.ITEM, Identifier.parse(id.substring(1))))
                : stack.is(BuiltInRegistries.ITEM.getValue(Identifier.parse(id)));
    }
}
