// Stand-in for Minecraft's net.minecraft.world.level.material.Fluids: the fluids that workling names.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.FluidTags;

public final class Fluids {
    public static final Fluid EMPTY = Registry.register(BuiltInRegistries.FLUID, "empty", new Fluid() {});
    public static final FlowingFluid WATER = Registry.register(BuiltInRegistries.FLUID, "water", new FlowingFluid(5, true, 1));
    public static final FlowingFluid LAVA = Registry.register(BuiltInRegistries.FLUID, "lava", new FlowingFluid(30, false, 2));

    static {
        // The fluid tags the game's data gives water.
        BuiltInRegistries.FLUID.bindTag(FluidTags.WATER, WATER);
        BuiltInRegistries.FLUID.bindTag(FluidTags.BUBBLE_COLUMN_CAN_OCCUPY, WATER);
    }

    private Fluids() {}
}
