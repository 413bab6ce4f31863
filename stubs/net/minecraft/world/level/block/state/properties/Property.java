// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.Property: only what workling calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;

    protected Property(String name, Class<T> clazz) {
        this.name = name;
        this.clazz = clazz;
    }

    public String getName() {
        return name;
    }

    public Class<T> getValueClass() {
        return clazz;
    }

    public abstract List<T> getPossibleValues();

    public abstract String getName(T value);

    public Optional<T> getValue(String name) {
        return getPossibleValues().stream().filter(v -> getName(v).equals(name)).findFirst();
    }

    @Override
    public String toString() {
        // Gives only the name, where Minecraft's Property also lists its value class and possible
        // values.
        return name;
    }
}
