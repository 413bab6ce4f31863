// Stand-in for Minecraft's net.minecraft.core.component.DataComponentType: only what workling calls.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {

    @Override
    public String toString() {
        return name;
    }
}
