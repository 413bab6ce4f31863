/*
 * Holds one fluid and an amount in a single slot, and serves as a one-slot fluid handler. insert
 * and extract check the filter and the current contents, then go through change, which applies the
 * new contents through setFluid and registers an undo on the transaction. setFluid is the one
 * place the contents are written, so it keeps empty contents as Fluids.EMPTY with amount 0 and
 * always calls onContentsChanged. write and read save the fluid's registry key and the amount, and
 * restore them.
 */
package mod.workling.foundation.fluid;

import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

/**
 * A tank of one fluid at a time, up to its capacity, that takes only the fluids its filter allows. It is its own
 * one-tank fluid handler; a change made in a transaction is undone if the transaction closes without a commit.
 */
public class FluidTank implements ResourceHandler<FluidResource> {

    private final int capacity;
    private final Predicate<Fluid> filter;
    /**
     * Once setFluid has run, a non-positive amount always comes with Fluids.EMPTY, so an emptied
     * tank is ready for any fluid the filter allows.
     */
    private Fluid fluid = Fluids.EMPTY;
    private int amount;

    public FluidTank(int capacity, Predicate<Fluid> filter) {
        this.capacity = capacity;
        this.filter = filter;
    }

    public FluidStack getFluid() {
        return new FluidStack(fluid, amount);
    }

    public int getFluidAmount() {
        return amount;
    }

    public int getCapacity() {
        return capacity;
    }

    /** Sets the contents outright. */
    public void setFluid(Fluid fluid, int amount) {
        // Example: setFluid(water, 0) leaves Fluids.EMPTY and 0, and setFluid(water, -5) does the
        // same.
        this.fluid = amount <= 0 ? Fluids.EMPTY : fluid;
        this.amount = Math.max(amount, 0);
        onContentsChanged();
    }

    /** Called after every change of the contents. */
    protected void onContentsChanged() {
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public FluidResource getResource(int index) {
        // The index is not read, because the tank has exactly one slot.
        return FluidResource.of(fluid);
    }

    @Override
    public long getAmountAsLong(int index) {
        return amount;
    }

    @Override
    public int insert(int index, FluidResource resource, int amount, Transaction transaction) {
        // An empty tank (amount 0) takes any fluid the filter allows; a tank that holds something
        // takes only that same fluid.
        if (!filter.test(resource.fluid()) || this.amount > 0 && resource.fluid() != fluid)
            return 0;
        // Example: capacity 1000, holding 800, asked for 500 gives 200. A request of 0 gives 0 and
        // changes nothing.
        int inserted = Math.min(amount, capacity - this.amount);
        if (inserted > 0)
            change(resource.fluid(), this.amount + inserted, transaction);
        // Clamped so the result is never negative, for example when the amount already exceeds the
        // capacity.
        return Math.max(inserted, 0);
    }

    @Override
    public int extract(int index, FluidResource resource, int amount, Transaction transaction) {
        // Nothing comes out of an empty tank or for a fluid other than the one held.
        if (this.amount == 0 || resource.fluid() != fluid)
            return 0;
        int extracted = Math.min(amount, this.amount);
        // Extracting everything brings the amount to 0, and setFluid then resets the fluid to
        // Fluids.EMPTY.
        change(fluid, this.amount - extracted, transaction);
        return extracted;
    }

    /**
     * The old contents are captured before the write, so the rollback restores exactly the state
     * this change replaced and fires onContentsChanged again.
     */
    private void change(Fluid fluid, int amount, Transaction transaction) {
        Fluid oldFluid = this.fluid;
        int oldAmount = this.amount;
        setFluid(fluid, amount);
        transaction.onRollback(() -> setFluid(oldFluid, oldAmount));
    }

    public void write(ValueOutput output) {
        output.tag().putString("Fluid", BuiltInRegistries.FLUID.getKey(fluid).toString());
        output.putInt("Amount", amount);
    }

    public void read(ValueInput input) {
        // A save with no "Fluid" entry reads as minecraft:empty; a missing amount reads as 0,
        // which setFluid turns into Fluids.EMPTY anyway.
        setFluid(BuiltInRegistries.FLUID.getValue(Identifier.parse(input.tag().getStringOr("Fluid", "minecraft:empty"))),
            input.getIntOr("Amount", 0));
    }
}
