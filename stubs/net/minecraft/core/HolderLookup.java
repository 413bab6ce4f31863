// Stand-in for Minecraft's net.minecraft.core.HolderLookup: only what workling calls.
package net.minecraft.core;

/**
 * Provider declares no methods here, where Minecraft's offers the lookups.
 */
public interface HolderLookup<T> {

    /** The registries a level's data is read and written against. */
    interface Provider {
    }
}
