// Stand-in for Registrate's com.tterrag.registrate.util.nullness.NonNullBiConsumer. Only what workling calls.
package com.tterrag.registrate.util.nullness;

@FunctionalInterface
public interface NonNullBiConsumer<T, U> extends java.util.function.BiConsumer<T, U> {

    static <T, U> NonNullBiConsumer<T, U> noop() {
        return (t, u) -> {};
    }
}
