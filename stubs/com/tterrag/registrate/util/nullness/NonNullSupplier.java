// Stand-in for Registrate's com.tterrag.registrate.util.nullness.NonNullSupplier. Only what workling calls.
package com.tterrag.registrate.util.nullness;

@FunctionalInterface
public interface NonNullSupplier<T> extends java.util.function.Supplier<T> {
}
