// Stand-in for Registrate's com.tterrag.registrate.util.entry.RegistryEntry: a registered object, held as NeoForge's
// deferred holder, present once its registry event has run. Only what workling calls.
package com.tterrag.registrate.util.entry;

import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.registries.DeferredHolder;

public class RegistryEntry<R, T extends R> extends DeferredHolder<R, T> {

    public RegistryEntry(ResourceKey<R> key) {
        super(key);
    }
}
