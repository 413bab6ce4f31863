// Stand-in for Minecraft's net.minecraft.world.level.material.FluidState: a fluid and its amount (8 for a source),
// only what workling calls.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;

public record FluidState(Fluid fluid, int amount) {

    public boolean is(TagKey<Fluid> tag) {
        return BuiltInRegistries.FLUID.wrapAsHolder(fluid).is(tag);
    }

    public boolean isEmpty() {
        return fluid == Fluids.EMPTY;
    }

    public boolean isSource() {
        return !isEmpty() && amount == 8;
    }

    public int getAmount() {
        return amount;
    }
}
