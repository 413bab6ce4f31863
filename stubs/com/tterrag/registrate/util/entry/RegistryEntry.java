// Stand-in for Registrate's com.tterrag.registrate.util.entry.RegistryEntry: a registered object, present once its
// registry event has run. Only what workling calls.
package com.tterrag.registrate.util.entry;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class RegistryEntry<R, T extends R> implements Supplier<T> {
    private final ResourceKey<R> key;
    private T value;

    public RegistryEntry(ResourceKey<R> key) {
        this.key = key;
    }

    /** Called by the registrate when the object is registered. */
    public void bind(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        return Objects.requireNonNull(value, () -> "Registry Object not present: " + key.location());
    }

    public ResourceKey<R> getKey() {
        return key;
    }

    public Identifier getId() {
        return key.location();
    }
}
