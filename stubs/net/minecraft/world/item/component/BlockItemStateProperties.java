// Stand-in for Minecraft's net.minecraft.world.item.component.BlockItemStateProperties: the block state property values
// an item stack carries, by property name; only what workling calls.
package net.minecraft.world.item.component;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

public record BlockItemStateProperties(Map<String, String> properties) {
    public static final BlockItemStateProperties EMPTY = new BlockItemStateProperties(Map.of());

    public <T extends Comparable<T>> BlockItemStateProperties with(Property<T> property, T value) {
        Map<String, String> with = new LinkedHashMap<>(properties);
        with.put(property.getName(), property.getName(value));
        return new BlockItemStateProperties(Map.copyOf(with));
    }
}
