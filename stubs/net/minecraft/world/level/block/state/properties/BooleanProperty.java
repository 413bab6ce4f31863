// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.BooleanProperty: only what workling calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public final class BooleanProperty extends Property<Boolean> {

    private BooleanProperty(String name) {
        super(name, Boolean.class);
    }

    public static BooleanProperty create(String name) {
        return new BooleanProperty(name);
    }

    @Override
    public List<Boolean> getPossibleValues() {
        // False comes first here; Minecraft's lists true first.
        return List.of(false, true);
    }

    @Override
    public String getName(Boolean value) {
        return value.toString();
    }
}
