// Stand-in for NeoForge's net.neoforged.neoforge.registries.datamaps.DataMapType: a map from registry keys to
// values, filled as loading the data maps does; only what workling calls.
package net.neoforged.neoforge.registries.datamaps;

import java.util.HashMap;
import java.util.Map;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class DataMapType<R, T> {
    private final Identifier id;
    private final Map<ResourceKey<R>, T> values = new HashMap<>();

    private DataMapType(Identifier id) {
        this.id = id;
    }

    /** No data map file is read here (the entries are set at registration), so the codec is not kept. */
    public static <T, R> Builder<T, R> builder(Identifier id, ResourceKey<? extends Registry<R>> registry, Codec<T> codec) {
        return new Builder<>(id);
    }

    public Identifier id() {
        return id;
    }

    public T get(ResourceKey<R> key) {
        return values.get(key);
    }

    /** Sets an entry, as a data map file does. */
    public void put(ResourceKey<R> key, T value) {
        values.put(key, value);
    }

    public static final class Builder<T, R> {
        private final Identifier id;

        private Builder(Identifier id) {
            this.id = id;
        }

        /**
         * This stub ignores both arguments, so nothing is synced to clients, while NeoForge's
         * builder keeps them for syncing.
         */
        public Builder<T, R> synced(Codec<T> networkCodec, boolean mandatory) {
            return this;
        }

        public DataMapType<R, T> build() {
            return new DataMapType<>(id);
        }
    }
}
