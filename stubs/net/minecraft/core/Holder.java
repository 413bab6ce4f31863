// Stand-in for Minecraft's net.minecraft.core.Holder: only what workling calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

public interface Holder<T> {

    T value();

    /** Whether the registry's tag holds this value. */
    boolean is(TagKey<T> tag);

    static <T> Holder<T> direct(T value) {
        // Makes a Reference with a null key, where Minecraft makes a separate direct holder; is()
        // is still false for every tag.
        return new Reference<>(null, value);
    }

    /** A registered value under its key. */
    final class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        final java.util.Set<TagKey<T>> tags = new java.util.HashSet<>();
        /** The registry it is in, which knows the tags that hold other tags. */
        Registry<T> registry;

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public T value() {
            return value;
        }

        public ResourceKey<T> key() {
            return key;
        }

        @Override
        public boolean is(TagKey<T> tag) {
            return registry == null ? tags.contains(tag) : registry.isIn(this, tag);
        }

        /** This value's entry in a data map, or null (NeoForge's holder extension). */
        public <A> A getData(DataMapType<T, A> type) {
            return type.get(key);
        }
    }
}
