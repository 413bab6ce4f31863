// Stand-in for Registrate's com.tterrag.registrate.util.nullness.NonNullUnaryOperator. Only what workling calls.
package com.tterrag.registrate.util.nullness;

@FunctionalInterface
public interface NonNullUnaryOperator<T> extends NonNullFunction<T, T> {
}
