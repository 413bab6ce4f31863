// Stand-in for Minecraft's net.minecraft.world.item.crafting.ShapedRecipePattern: the rows of a shaped recipe and
// what each of their characters stands for (a space for an empty cell); only what workling calls.
package net.minecraft.world.item.crafting;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

public record ShapedRecipePattern(Map<String, Ingredient> key, List<String> pattern) {
    /**
     * Nothing is checked here; the game rejects key symbols longer than one character or a space,
     * unused key entries, symbols missing from the key, an empty pattern, rows of unequal width,
     * and more than three rows or columns.
     */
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

    /**
     * The grid holds the pattern as it is or mirrored left to right, anywhere in it: both are cut to the rows and
     * columns that hold something before they are laid over each other.
     */
    public boolean matches(CraftingInput input) {
        int[] p = bounds(pattern.get(0).length(), pattern.size(), (x, y) -> pattern.get(y).charAt(x) != ' ');
        int[] g = bounds(input.width(), input.height(), (x, y) -> !input.items().get(y * input.width() + x).isEmpty());
        if (p[2] - p[0] != g[2] - g[0] || p[3] - p[1] != g[3] - g[1])
            return false;
        return fits(input, p, g, false) || fits(input, p, g, true);
    }

    /** Whether the pattern's cut p, mirrored or not, lies over the grid's cut g, both of the same size. */
    private boolean fits(CraftingInput input, int[] p, int[] g, boolean mirrored) {
        int width = p[2] - p[0];
        for (int y = 0; y < p[3] - p[1]; y++)
            for (int x = 0; x < width; x++) {
                String symbol = String.valueOf(pattern.get(p[1] + y).charAt(p[0] + (mirrored ? width - 1 - x : x)));
                ItemStack stack = input.items().get((g[1] + y) * input.width() + g[0] + x);
                if (symbol.equals(" ") ? !stack.isEmpty() : !key.get(symbol).test(stack))
                    return false;
            }
        return true;
    }

    /** The first and past-the-last column and row of the cells that hold something: {minX, minY, maxX, maxY}. */
    private static int[] bounds(int width, int height, BiPredicate<Integer, Integer> filled) {
        int[] b = {width, height, 0, 0};
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                if (filled.test(x, y)) {
                    b[0] = Math.min(b[0], x);
                    b[1] = Math.min(b[1], y);
                    b[2] = Math.max(b[2], x + 1);
                    b[3] = Math.max(b[3], y + 1);
                }
        return b;
    }
}
