// Stand-in for Minecraft's net.minecraft.world.level.material.FluidState: a fluid's source in a block (fluids do
// not flow here), only what workling calls.
package net.minecraft.world.level.material;

public record FluidState(Fluid getType) {

    public boolean isEmpty() {
        return getType == Fluids.EMPTY;
    }

    public boolean isSourceOfType(Fluid fluid) {
        return !isEmpty() && getType == fluid;
    }
}
