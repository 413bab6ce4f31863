// Stand-in for NeoForge's net.neoforged.neoforge.transfer.fluid.FluidResource: a fluid without an amount, as it is
// moved between fluid handlers; only what workling calls.
package net.neoforged.neoforge.transfer.fluid;

import net.minecraft.world.level.material.Fluid;

public record FluidResource(Fluid fluid) {

    public static FluidResource of(Fluid fluid) {
        return new FluidResource(fluid);
    }
}
