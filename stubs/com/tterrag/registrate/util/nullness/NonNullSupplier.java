// Stand-in for Registrate's com.tterrag.registrate.util.nullness.NonNullSupplier.
package com.tterrag.registrate.util.nullness;

@FunctionalInterface
public interface NonNullSupplier<T> extends java.util.function.Supplier<T> {
}
