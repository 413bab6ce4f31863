// Stand-in for Registrate's com.tterrag.registrate.util.nullness.NonNullFunction. Only what workling calls.
package com.tterrag.registrate.util.nullness;

@FunctionalInterface
public interface NonNullFunction<T, R> extends java.util.function.Function<T, R> {
}
