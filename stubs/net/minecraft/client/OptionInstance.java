// Stand-in for Minecraft's net.minecraft.client.OptionInstance: one of the client's settings, with its value; only
// what workling calls.
package net.minecraft.client;

public class OptionInstance<T> {
    private final T value;

    public OptionInstance(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }
}
