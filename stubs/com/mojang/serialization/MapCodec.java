// Stand-in for Mojang's com.mojang.serialization.MapCodec: reads and writes a value as the fields of a compound tag,
// only what workling calls.
package com.mojang.serialization;

import java.util.function.Function;

import net.minecraft.nbt.CompoundTag;

public interface MapCodec<A> {

    CompoundTag encode(A value);

    /** Throws where the fields do not hold such a value. */
    A decode(CompoundTag fields);

    default <B> MapCodec<B> xmap(Function<A, B> to, Function<B, A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            @Override
            public CompoundTag encode(B value) {
                return self.encode(from.apply(value));
            }

            @Override
            public B decode(CompoundTag fields) {
                return to.apply(self.decode(fields));
            }
        };
    }
}
