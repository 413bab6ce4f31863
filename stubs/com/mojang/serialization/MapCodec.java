// Stand-in for Mojang's com.mojang.serialization.MapCodec: a value kept under its key in a record's compound, only
// what workling calls.
package com.mojang.serialization;

import java.util.function.BiConsumer;
import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.nbt.CompoundTag;

public interface MapCodec<A> {

    /**
     * Writes into an NBT compound, unlike the library's MapCodec, which encodes through any
     * DynamicOps into a RecordBuilder.
     */
    void encode(A value, CompoundTag into);

    A decode(CompoundTag from);

    static <A> MapCodec<A> of(BiConsumer<A, CompoundTag> encoder, Function<CompoundTag, A> decoder) {
        return new MapCodec<>() {
            @Override
            public void encode(A value, CompoundTag into) {
                encoder.accept(value, into);
            }

            @Override
            public A decode(CompoundTag from) {
                return decoder.apply(from);
            }
        };
    }

    /** This field of a record, read from the record with the getter. */
    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }
}
