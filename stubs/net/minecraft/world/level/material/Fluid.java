// Stand-in for Minecraft's net.minecraft.world.level.material.Fluid: only what workling calls.
package net.minecraft.world.level.material;

public class Fluid {

    /** The fluid's source: a full block of it, or nothing for the empty fluid. */
    public FluidState defaultFluidState() {
        return new FluidState(this);
    }
}
