// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializer: the kind of a synched value, only what
// workling calls.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    /** The value as a client's copy takes it: a value that can change in place is copied. */
    default T copy(T value) {
        return value;
    }
}
