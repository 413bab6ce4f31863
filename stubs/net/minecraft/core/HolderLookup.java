// Stand-in for Minecraft's net.minecraft.core.HolderLookup: only what workling calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface HolderLookup<T> {

    /** The registries a level's data is read and written against. */
    interface Provider {
        <T> HolderGetter<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key);
    }
}
