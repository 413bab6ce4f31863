// Stand-in for Minecraft's net.minecraft.world.item.crafting.ShapedRecipePattern: a grid of rows whose characters the
// key turns into ingredients (a space is an empty cell), only what workling calls.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import com.mojang.serialization.MapCodec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

public final class ShapedRecipePattern {
    /** The fields "pattern" (the rows) and "key" (a character to an ingredient). */
    public static final MapCodec<ShapedRecipePattern> MAP_CODEC = MapCodec.of((pattern, into) -> {
        ListTag rows = new ListTag();
        pattern.rows.forEach(row -> rows.add(StringTag.valueOf(row)));
        into.put("pattern", rows);
        into.put("key", pattern.key.copy());
    }, from -> {
        List<String> rows = new ArrayList<>();
        for (Tag row : from.getListOrEmpty("pattern"))
            rows.add(((StringTag) row).value());
        return new ShapedRecipePattern(rows, from.getCompoundOrEmpty("key"));
    });

    private final List<String> rows;
    private final CompoundTag key;
    private final List<Optional<Ingredient>> ingredients = new ArrayList<>();

    private ShapedRecipePattern(List<String> rows, CompoundTag key) {
        this.rows = List.copyOf(rows);
        this.key = key.copy();
        for (String row : rows)
            for (char c : row.toCharArray()) {
                Tag ingredient = key.get(String.valueOf(c));
                if (c != ' ' && ingredient == null)
                    throw new IllegalArgumentException("Pattern references symbol '" + c + "' but it's not defined in the key");
                ingredients.add(c == ' ' ? Optional.empty() : Optional.of(Ingredient.CODEC.decode(ingredient)));
            }
    }

    /** One entry per cell, row by row; an empty cell is empty. */
    public List<Optional<Ingredient>> ingredients() {
        return ingredients;
    }
}
