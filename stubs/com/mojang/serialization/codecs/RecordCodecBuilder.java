// Stand-in for Mojang's com.mojang.serialization.codecs.RecordCodecBuilder: a record written as a compound, one key
// per field; only the field counts that workling groups.
package com.mojang.serialization.codecs;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

/** One field of a record of type O. */
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> codec;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> codec, Function<O, F> getter) {
        this.codec = codec;
        this.getter = getter;
    }

    /**
     * The builder returns the finished codec here, unlike the library, where it returns an App
     * that create then turns into a Codec.
     */
    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    /** The record's fields written into the compound of the record that holds it. */
    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    /** A record as its own compound, or with its fields inlined into an outer one. */
    public interface RecordCodec<O> extends Codec<O>, MapCodec<O> {
    }

    /** The fields in order and the constructor that takes their values in that order. */
    @SuppressWarnings("unchecked")
    private static <O> RecordCodec<O> record(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> constructor) {
        return new RecordCodec<>() {
            @Override
            public void encode(O value, CompoundTag into) {
                for (RecordCodecBuilder<O, ?> field : fields)
                    ((RecordCodecBuilder<O, Object>) field).codec.encode(field.getter.apply(value), into);
            }

            @Override
            public O decode(CompoundTag from) {
                Object[] values = new Object[fields.size()];
                for (int i = 0; i < values.length; i++)
                    values[i] = fields.get(i).codec.decode(from);
                return constructor.apply(values);
            }

            @Override
            public Tag encode(O value) {
                CompoundTag tag = new CompoundTag();
                encode(value, tag);
                return tag;
            }

            @Override
            public O decode(Tag tag) {
                // A tag that is not a compound throws ClassCastException here, unlike the
                // library's record codec, which returns an error DataResult.
                return decode((CompoundTag) tag);
            }
        };
    }

    public interface Function3<A, B, C, R> {
        R apply(A a, B b, C c);
    }

    public interface Function4<A, B, C, D, R> {
        R apply(A a, B b, C c, D d);
    }

    public interface Function5<A, B, C, D, E, R> {
        R apply(A a, B b, C c, D d, E e);
    }

    public interface Function6<A, B, C, D, E, F, R> {
        R apply(A a, B b, C c, D d, E e, F f);
    }

    public interface Function9<A, B, C, D, E, F, G, H, I, R> {
        R apply(A a, B b, C c, D d, E e, F f, G g, H h, I i);
    }

    public static final class Instance<O> {
        /**
         * Only groups of two to six and of nine fields exist here, unlike the library's Instance,
         * which groups one to sixteen.
         */
        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
            return new P2<>(List.of(a, b));
        }

        public <A, B, C> P3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                RecordCodecBuilder<O, C> c) {
            return new P3<>(List.of(a, b, c));
        }

        public <A, B, C, D> P4<O, A, B, C, D> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
            return new P4<>(List.of(a, b, c, d));
        }

        public <A, B, C, D, E> P5<O, A, B, C, D, E> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e) {
            return new P5<>(List.of(a, b, c, d, e));
        }

        public <A, B, C, D, E, F> P6<O, A, B, C, D, E, F> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f) {
            return new P6<>(List.of(a, b, c, d, e, f));
        }

        public <A, B, C, D, E, F, G, H, I> P9<O, A, B, C, D, E, F, G, H, I> group(RecordCodecBuilder<O, A> a,
                RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d,
                RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f, RecordCodecBuilder<O, G> g,
                RecordCodecBuilder<O, H> h, RecordCodecBuilder<O, I> i) {
            return new P9<>(List.of(a, b, c, d, e, f, g, h, i));
        }
    }

    @SuppressWarnings("unchecked")
    public record P2<O, A, B>(List<RecordCodecBuilder<O, ?>> fields) {
        public RecordCodec<O> apply(Instance<O> instance, BiFunction<A, B, O> constructor) {
            return record(fields, v -> constructor.apply((A) v[0], (B) v[1]));
        }
    }

    @SuppressWarnings("unchecked")
    public record P3<O, A, B, C>(List<RecordCodecBuilder<O, ?>> fields) {
        public RecordCodec<O> apply(Instance<O> instance, Function3<A, B, C, O> constructor) {
            return record(fields, v -> constructor.apply((A) v[0], (B) v[1], (C) v[2]));
        }
    }

    @SuppressWarnings("unchecked")
    public record P4<O, A, B, C, D>(List<RecordCodecBuilder<O, ?>> fields) {
        public RecordCodec<O> apply(Instance<O> instance, Function4<A, B, C, D, O> constructor) {
            return record(fields, v -> constructor.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3]));
        }
    }

    @SuppressWarnings("unchecked")
    public record P5<O, A, B, C, D, E>(List<RecordCodecBuilder<O, ?>> fields) {
        public RecordCodec<O> apply(Instance<O> instance, Function5<A, B, C, D, E, O> constructor) {
            return record(fields, v -> constructor.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4]));
        }
    }

    @SuppressWarnings("unchecked")
    public record P6<O, A, B, C, D, E, F>(List<RecordCodecBuilder<O, ?>> fields) {
        /**
         * Returns a plain Codec, so a six-field group can't go to mapCodec here, unlike the
         * library, where every group's apply serves both create and mapCodec.
         */
        public Codec<O> apply(Instance<O> instance, Function6<A, B, C, D, E, F, O> constructor) {
            return record(fields, v -> constructor.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (F) v[5]));
        }
    }

    @SuppressWarnings("unchecked")
    public record P9<O, A, B, C, D, E, F, G, H, I>(List<RecordCodecBuilder<O, ?>> fields) {
        public RecordCodec<O> apply(Instance<O> instance, Function9<A, B, C, D, E, F, G, H, I, O> constructor) {
            return record(fields, v -> constructor.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4],
                    (F) v[5], (G) v[6], (H) v[7], (I) v[8]));
        }
    }
}
