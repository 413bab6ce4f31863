// Stand-in for Minecraft's net.minecraft.core.RegistryAccess: the registries a server loads from data (damage
// types), only what workling calls.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

public class RegistryAccess implements HolderLookup.Provider {
    private final Map<ResourceKey<?>, Registry<?>> registries = new LinkedHashMap<>();

    /** The registry under the key, made empty on first use; loading the data fills it. */
    @Override
    @SuppressWarnings("unchecked")
    public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        return (Registry<T>) registries.computeIfAbsent(key, k -> new Registry<>((ResourceKey<? extends Registry<T>>) key));
    }
}
