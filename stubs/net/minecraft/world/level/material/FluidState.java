// Stand-in for Minecraft's net.minecraft.world.level.material.FluidState: a fluid's source in a block (fluids do
// not flow here), only what workling calls.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;

public record FluidState(Fluid getType) {

    public boolean isEmpty() {
        return getType == Fluids.EMPTY;
    }

    public boolean is(TagKey<Fluid> tag) {
        return BuiltInRegistries.FLUID.wrapAsHolder(getType).is(tag);
    }

    /** Every fluid here is its source. */
    public boolean isSource() {
        return !isEmpty();
    }

    /** 8 for a full block. */
    public int getAmount() {
        return isEmpty() ? 0 : 8;
    }

    public boolean isSourceOfType(Fluid fluid) {
        return !isEmpty() && getType == fluid;
    }

    /** A source fills its block. */
    public float getHeight(BlockGetter level, BlockPos pos) {
        return isEmpty() ? 0 : 1;
    }
}
