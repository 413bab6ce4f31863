// Stand-in for Registrate's com.tterrag.registrate.providers.DataGenContext: the entry a data generator works on. Only
// what workling calls.
package com.tterrag.registrate.providers;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

public record DataGenContext<R, E extends R>(Supplier<E> entry, String name, Identifier id) {

    public E get() {
        return entry.get();
    }
}
