// Stand-in for Minecraft's net.minecraft.core.component.DataComponentType: only what workling calls. A type with a
// codec is saved with its stack.
package net.minecraft.core.component;

import java.util.HashMap;
import java.util.Map;

import com.mojang.serialization.Codec;

public record DataComponentType<T>(String name, Codec<T> codec) {
    private static final Map<String, DataComponentType<?>> SAVED = new HashMap<>();

    public DataComponentType(String name, Codec<T> codec) {
        this.name = name;
        this.codec = codec;
        if (codec != null)
            SAVED.put(name, this);
    }

    /** A type that lives only in memory. */
    public DataComponentType(String name) {
        this(name, null);
    }

    /** The saved type of that name, or null. */
    public static DataComponentType<?> byName(String name) {
        return SAVED.get(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
