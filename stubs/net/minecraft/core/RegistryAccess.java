// Stand-in for Minecraft's net.minecraft.core.RegistryAccess: the level's registries, handed to value input and
// output; the server's holds the built-in registries and those loaded from data (damage types). Only what workling
// calls.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new Loaded();

    <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key);

    /** Registries by key, each made empty on first use; loading the data fills it. */
    final class Loaded implements RegistryAccess {
        private final Map<ResourceKey<?>, Registry<?>> registries = new LinkedHashMap<>();

        @Override
        @SuppressWarnings("unchecked")
        public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
            // Never throws: a key with no built-in registry gets a new empty one, even on EMPTY.
            // Minecraft throws for a registry it lacks.
            return (Registry<T>) registries.computeIfAbsent(key, k -> BuiltInRegistries.REGISTRIES.stream()
                    .filter(builtIn -> builtIn.key().equals(k)).findFirst()
                    .orElseGet(() -> new Registry<>((ResourceKey<? extends Registry<T>>) key)));
        }
    }
}
