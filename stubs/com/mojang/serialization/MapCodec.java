// Stand-in for Mojang's com.mojang.serialization.MapCodec: reads and writes a value as fields of a CompoundTag, only
// what workling calls.
package com.mojang.serialization;

import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.nbt.CompoundTag;

public interface MapCodec<A> {

    void encode(A value, CompoundTag into);

    A decode(CompoundTag from);

    /** This field of a record, read from the record with the getter. */
    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }
}
