// Stand-in for Minecraft's net.minecraft.world.level.material.FluidState: the fluid in a block, only what workling
// calls. Every fluid here is a source filling its block.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;

public final class FluidState {
    private final Fluid type;

    FluidState(Fluid type) {
        this.type = type;
    }

    public Fluid getType() {
        return type;
    }

    public boolean isEmpty() {
        return type == Fluids.EMPTY;
    }

    /** The surface height within the block. */
    public float getHeight(BlockGetter level, BlockPos pos) {
        return isEmpty() ? 0 : 1;
    }
}
