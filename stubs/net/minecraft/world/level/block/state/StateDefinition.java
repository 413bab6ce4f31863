// Stand-in for Minecraft's net.minecraft.world.level.block.state.StateDefinition: only what workling calls.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.world.level.block.state.properties.Property;

public final class StateDefinition<O, S> {
    private final List<Property<?>> properties;
    private final Function<Map<Property<?>, Comparable<?>>, S> factory;
    private final S any;
    private List<S> states;

    private StateDefinition(List<Property<?>> properties, Function<Map<Property<?>, Comparable<?>>, S> factory) {
        this.properties = Collections.unmodifiableList(properties);
        this.factory = factory;
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> property : properties)
            values.put(property, property.getPossibleValues().get(0));
        any = factory.apply(values);
    }

    /** The state with each property at its first value. */
    public S any() {
        return any;
    }

    /** One state per value set, made when first asked for. */
    public List<S> getPossibleStates() {
        // Minecraft builds every state when the definition is made and hands out an immutable
        // list; this stub builds them on the first call and returns a list that can be changed.
        if (states == null) {
            states = new ArrayList<>();
            addStates(new LinkedHashMap<>());
        }
        return states;
    }

    /** Every value set from the first property not yet in values through the last. */
    private void addStates(Map<Property<?>, Comparable<?>> values) {
        if (values.size() == properties.size()) {
            states.add(factory.apply(values));
            return;
        }
        Property<?> property = properties.get(values.size());
        for (Comparable<?> value : property.getPossibleValues()) {
            values.put(property, value);
            addStates(values);
            values.remove(property);
        }
    }

    public List<Property<?>> getProperties() {
        return properties;
    }

    public static class Builder<O, S> {
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder<O, S> add(Property<?>... added) {
            // Minecraft throws when an added property's name repeats one already added; this stub
            // adds any property.
            Collections.addAll(properties, added);
            return this;
        }

        public StateDefinition<O, S> create(Function<Map<Property<?>, Comparable<?>>, S> factory) {
            return new StateDefinition<>(properties, factory);
        }
    }
}
