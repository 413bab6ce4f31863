// Stand-in for Minecraft's net.minecraft.world.item.crafting.ShapedRecipePattern: the rows of a shaped recipe and
// what each of their characters stands for (a space for an empty cell); only what workling calls.
package net.minecraft.world.item.crafting;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

public record ShapedRecipePattern(Map<String, Ingredient> key, List<String> pattern) {
    public static final MapCodec<ShapedRecipePattern> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.unboundedMap(Codec.STRING, Ingredient.CODEC).fieldOf("key").forGetter(ShapedRecipePattern::key),
            Codec.STRING.listOf().fieldOf("pattern").forGetter(ShapedRecipePattern::pattern)
    ).apply(i, ShapedRecipePattern::new));
    /** The key's size and entries, then the rows' count and the rows. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ShapedRecipePattern> STREAM_CODEC = StreamCodec.of((buffer, p) -> {
        buffer.writeVarInt(p.key.size());
        p.key.forEach((symbol, ingredient) -> buffer.writeUtf(symbol, 1).writeUtf(ingredient.id(), Short.MAX_VALUE));
        buffer.writeVarInt(p.pattern.size());
        p.pattern.forEach(row -> buffer.writeUtf(row, Short.MAX_VALUE));
    }, buffer -> {
        Map<String, Ingredient> key = new LinkedHashMap<>();
        for (int n = buffer.readVarInt(); n > 0; n--)
            key.put(buffer.readUtf(1), new Ingredient(buffer.readUtf(Short.MAX_VALUE)));
        String[] rows = new String[buffer.readVarInt()];
        for (int n = 0; n < rows.length; n++)
            rows[n] = buffer.readUtf(Short.MAX_VALUE);
        return new ShapedRecipePattern(key, List.of(rows));
    });

    /** The grid holds the pattern as it is or mirrored left to right. */
    public boolean matches(CraftingInput input) {
        return fits(input, false) || fits(input, true);
    }

    private boolean fits(CraftingInput input, boolean mirrored) {
        if (input.height() != pattern.size() || input.width() != pattern.get(0).length())
            return false;
        for (int y = 0; y < input.height(); y++)
            for (int x = 0; x < input.width(); x++) {
                String symbol = String.valueOf(pattern.get(y).charAt(mirrored ? input.width() - 1 - x : x));
                ItemStack stack = input.items().get(y * input.width() + x);
                if (symbol.equals(" ") ? !stack.isEmpty() : !key.get(symbol).test(stack))
                    return false;
            }
        return true;
    }
}
