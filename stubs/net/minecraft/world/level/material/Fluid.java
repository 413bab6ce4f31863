// Stand-in for Minecraft's net.minecraft.world.level.material.Fluid: only what workling calls.
package net.minecraft.world.level.material;

public class Fluid {

    /** The still, full fluid. */
    public FluidState defaultFluidState() {
        return new FluidState(this, 8);
    }
}
