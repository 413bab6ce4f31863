// Stand-in for Minecraft's net.minecraft.world.level.material.FlowingFluid: a fluid that has a source; fluids do not
// flow here, so each stands for its source only. Only what workling calls.
package net.minecraft.world.level.material;

import net.minecraft.world.level.LevelReader;

public class FlowingFluid extends Fluid {
    private final int tickDelay;

    public FlowingFluid(int tickDelay) {
        this.tickDelay = tickDelay;
    }

    public Fluid getSource() {
        return this;
    }

    public FluidState getSource(boolean falling) {
        return defaultFluidState();
    }

    @Override
    public int getTickDelay(LevelReader level) {
        return tickDelay;
    }
}
