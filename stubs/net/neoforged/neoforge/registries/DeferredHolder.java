// Stand-in for NeoForge's net.neoforged.neoforge.registries.DeferredHolder: a registered object, present once its
// registry event has run. Only what workling calls.
package net.neoforged.neoforge.registries;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<R> key;
    private T value;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    /** Called when the object is registered, in its registry's event. */
    public void bind(T value) {
        // This stub's register hands over the value directly, while NeoForge's holder looks the
        // value up in its registry by key.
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
