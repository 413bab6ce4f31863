// Stand-in for Minecraft's net.minecraft.world.level.material.FluidState: only what workling calls.
package net.minecraft.world.level.material;

public record FluidState(Fluid getType) {

    public boolean isSource() {
        return getType instanceof FlowingFluid flowing && flowing.getSource() == getType;
    }
}
