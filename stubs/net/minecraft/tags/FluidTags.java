// Stand-in for Minecraft's net.minecraft.tags.FluidTags: the fluid tags that workling names.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    public static final TagKey<Fluid> WATER = TagKey.create(Registries.FLUID, Identifier.withDefaultNamespace("water"));
    public static final TagKey<Fluid> BUBBLE_COLUMN_CAN_OCCUPY = TagKey.create(Registries.FLUID,
            Identifier.withDefaultNamespace("bubble_column_can_occupy"));

    private FluidTags() {}
}
