// Stand-in for Minecraft's set of one block or item per dye colour (stained glass and its panes, wool); only what workling
// calls.
package net.minecraft.world.item;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Function;

public final class ColorSet<T> {
    private final Map<DyeColor, T> byColor = new EnumMap<>(DyeColor.class);

    public ColorSet(Function<DyeColor, T> factory) {
        for (DyeColor color : DyeColor.values())
            byColor.put(color, factory.apply(color));
    }

    public T pick(DyeColor color) {
        return byColor.get(color);
    }

    public T red() {
        return pick(DyeColor.RED);
    }
}
