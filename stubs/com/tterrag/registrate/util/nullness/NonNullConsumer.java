// Stand-in for Registrate's com.tterrag.registrate.util.nullness.NonNullConsumer. Only what workling calls.
package com.tterrag.registrate.util.nullness;

@FunctionalInterface
public interface NonNullConsumer<T> extends java.util.function.Consumer<T> {
}
