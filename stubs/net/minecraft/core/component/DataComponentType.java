// Stand-in for Minecraft's net.minecraft.core.component.DataComponentType: only what workling calls. A type with a
// codec is saved with its item stack; one without is not.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

public record DataComponentType<T>(String name, Codec<T> codec) {

    public DataComponentType(String name) {
        this(name, null);
    }

    @Override
    public String toString() {
        // Gives the bare name, without Minecraft's namespace.
        return name;
    }
}
