// Stand-in for Mojang's com.mojang.serialization.DynamicOps: the format values are written in; the stand-in codecs
// write NBT only, so the ops are passed along and read no further. Only what workling calls.
package com.mojang.serialization;

/**
 * Empty, unlike the library's DynamicOps, which declares the methods that create and read values
 * of its format.
 */
public interface DynamicOps<T> {
}
