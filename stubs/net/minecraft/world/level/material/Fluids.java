// Stand-in for Minecraft's net.minecraft.world.level.material.Fluids: the fluids that workling names.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class Fluids {
    public static final Fluid EMPTY = register("empty");
    public static final Fluid WATER = register("water");
    public static final Fluid LAVA = register("lava");

    private Fluids() {}

    private static Fluid register(String id) {
        return Registry.register(BuiltInRegistries.FLUID, id, new Fluid());
    }
}
