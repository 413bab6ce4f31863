// Stand-in for Minecraft's net.minecraft.world.level.storage.ValueInput, reading from a CompoundTag: only what workling calls.
package net.minecraft.world.level.storage;

import java.util.Optional;

import com.mojang.serialization.Codec;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

public class ValueInput {
    private final CompoundTag tag;
    private final HolderLookup.Provider lookup;

    public ValueInput(CompoundTag tag) {
        this(tag, null);
    }

    public ValueInput(CompoundTag tag, HolderLookup.Provider lookup) {
        this.tag = tag;
        this.lookup = lookup;
    }

    public CompoundTag tag() {
        return tag;
    }

    /** The registries the data is written or read against. */
    public HolderLookup.Provider lookup() {
        return lookup;
    }

    public int getIntOr(String key, int fallback) {
        return tag.getIntOr(key, fallback);
    }

    public long getLongOr(String key, long fallback) {
        return tag.getLongOr(key, fallback);
    }

    public double getDoubleOr(String key, double fallback) {
        return tag.getDoubleOr(key, fallback);
    }

    public float getFloatOr(String key, float fallback) {
        return tag.getFloatOr(key, fallback);
    }

    /** Empty where the key is missing or does not hold a list of numbers. */
    public Optional<int[]> getIntArray(String key) {
        // Read as a list of ints, matching this stub's putIntArray; the game's reads an int array
        // tag.
        return read(key, Codec.INT.listOf()).map(list -> list.stream().mapToInt(Integer::intValue).toArray());
    }

    /** Reads the compound under the key, or an empty one. */
    public ValueInput childOrEmpty(String key) {
        // The child gets no lookup even where this input has one, unlike the game's, whose
        // children share it.
        return new ValueInput(tag.getCompoundOrEmpty(key));
    }

    /** Empty where the key is missing or its value does not decode. */
    public <T> Optional<T> read(String key, Codec<T> codec) {
        return tag.read(key, codec);
    }
}
