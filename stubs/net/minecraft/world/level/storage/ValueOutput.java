// Stand-in for Minecraft's net.minecraft.world.level.storage.ValueOutput, writing into a CompoundTag: only what workling calls.
package net.minecraft.world.level.storage;

import java.util.Arrays;

import com.mojang.serialization.Codec;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

public class ValueOutput {
    private final CompoundTag tag;
    private final HolderLookup.Provider lookup;

    public ValueOutput(CompoundTag tag) {
        this(tag, null);
    }

    public ValueOutput(CompoundTag tag, HolderLookup.Provider lookup) {
        this.tag = tag;
        this.lookup = lookup;
    }

    /** The registries the data is written or read against. */
    public HolderLookup.Provider lookup() {
        return lookup;
    }

    public CompoundTag tag() {
        return tag;
    }

    public <T> void store(String key, Codec<T> codec, T value) {
        tag.put(key, codec.encode(value));
    }

    public void putInt(String key, int value) {
        tag.putInt(key, value);
    }

    public void putLong(String key, long value) {
        tag.putLong(key, value);
    }

    public void putDouble(String key, double value) {
        tag.putDouble(key, value);
    }

    public void putFloat(String key, float value) {
        tag.putFloat(key, value);
    }

    /** Kept as a list of numbers. */
    public void putIntArray(String key, int[] value) {
        // Written as a list of ints; the game's writes an int array tag.
        store(key, Codec.INT.listOf(), Arrays.stream(value).boxed().toList());
    }

    /** Writes into a compound kept under the key. */
    public ValueOutput child(String key) {
        CompoundTag child = new CompoundTag();
        tag.put(key, child);
        // The child's lookup is null even where this output has one.
        return new ValueOutput(child);
    }
}
