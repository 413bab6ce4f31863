// Stand-in for NeoForge's net.neoforged.neoforge.fluids.FluidStack: an amount of one fluid in millibuckets, only what
// workling calls.
package net.neoforged.neoforge.fluids;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

/**
 * Unlike NeoForge's FluidStack, this stub carries no data components, so a stack is only a fluid
 * and an amount.
 */
public final class FluidStack {
    public static final FluidStack EMPTY = new FluidStack(Fluids.EMPTY, 0);

    private final Fluid fluid;
    private int amount;

    public FluidStack(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public Fluid getFluid() {
        return isEmpty() ? Fluids.EMPTY : fluid;
    }

    public int getAmount() {
        return isEmpty() ? 0 : amount;
    }

    public boolean is(Fluid fluid) {
        return getFluid() == fluid;
    }

    public boolean isEmpty() {
        return fluid == Fluids.EMPTY || amount <= 0;
    }

    public void shrink(int amount) {
        this.amount -= amount;
    }

    @Override
    public String toString() {
        return getAmount() + " mB " + getFluid();
    }
}
