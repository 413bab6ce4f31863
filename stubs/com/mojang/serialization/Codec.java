// Stand-in for Mojang's com.mojang.serialization.Codec: reads and writes values as NBT, only what workling calls.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

/**
 * Encodes and decodes straight to NBT tags and throws on a bad read. DataFixerUpper's Codec works
 * through DynamicOps and returns a result that carries the error instead.
 */
public interface Codec<A> {
    Codec<Integer> INT = number(Number::intValue);
    Codec<Long> LONG = number(Number::longValue);
    Codec<Float> FLOAT = number(Number::floatValue);
    Codec<Double> DOUBLE = number(Number::doubleValue);
    Codec<Boolean> BOOL = of(b -> new NumericTag((byte) (b ? 1 : 0)), t -> ((NumericTag) t).value().byteValue() != 0);
    Codec<String> STRING = of(StringTag::valueOf, t -> ((StringTag) t).value());

    Tag encode(A value);

    /** Throws where the tag does not hold such a value. */
    A decode(Tag tag);

    static <A> Codec<A> of(Function<A, Tag> encoder, Function<Tag, A> decoder) {
        return new Codec<>() {
            @Override
            public Tag encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(Tag tag) {
                return decoder.apply(tag);
            }
        };
    }

    private static <N extends Number> Codec<N> number(Function<Number, N> cast) {
        return of(NumericTag::new, t -> cast.apply(((NumericTag) t).value()));
    }

    default Codec<List<A>> listOf() {
        return of(list -> {
            ListTag tag = new ListTag();
            for (A value : list)
                tag.add(encode(value));
            return tag;
        }, tag -> {
            List<A> list = new ArrayList<>();
            for (Tag element : (ListTag) tag)
                list.add(decode(element));
            return list;
        });
    }

    default <B> Codec<B> xmap(Function<A, B> to, Function<B, A> from) {
        return of(value -> encode(from.apply(value)), tag -> to.apply(decode(tag)));
    }

    /** A map written as a compound; each key must encode to a string. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keys, Codec<V> values) {
        return of(map -> {
            CompoundTag tag = new CompoundTag();
            map.forEach((k, v) -> tag.put(((StringTag) keys.encode(k)).value(), values.encode(v)));
            return tag;
        }, tag -> {
            Map<K, V> map = new LinkedHashMap<>();
            CompoundTag compound = (CompoundTag) tag;
            for (String key : compound.keySet())
                map.put(keys.decode(StringTag.valueOf(key)), values.decode(compound.get(key)));
            return map;
        });
    }

    /** The value under a key of a record's compound; decoding throws where the key is missing. */
    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of((value, tag) -> tag.put(name, encode(value)), tag -> {
            if (!tag.contains(name))
                throw new IllegalArgumentException("No key " + name);
            return decode(tag.get(name));
        });
    }

    /** As fieldOf, left out where the value is empty and read as empty where the key is missing. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.of((value, tag) -> value.ifPresent(v -> tag.put(name, encode(v))),
                tag -> tag.contains(name) ? Optional.of(decode(tag.get(name))) : Optional.empty());
    }

    /** As fieldOf, reading the fallback where the key is missing. */
    default MapCodec<A> optionalFieldOf(String name, A fallback) {
        return MapCodec.of((value, tag) -> tag.put(name, encode(value)),
                tag -> tag.contains(name) ? decode(tag.get(name)) : fallback);
    }
}
