package mod.workling.content.electricity.energy;

import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;

/**
 * An energy buffer its block fills itself, offered to neighbours as an {@link EnergyHandler}. The receive and extract
 * limits belong to that transfer side, which nothing in this build calls yet.
 */
public class InternalEnergyStorage implements EnergyHandler {

    private final int capacity;
    private int energy;

    public InternalEnergyStorage(int capacity, int maxReceive, int maxExtract) {
        this.capacity = capacity;
    }

    /** Adds what fits of the amount; returns what was added. */
    public int internalProduceEnergy(int amount) {
        int added = Math.max(0, Math.min(amount, capacity - energy));
        energy += added;
        return added;
    }

    public void write(CompoundTag tag) {
        tag.putInt("Energy", energy);
    }

    public void read(CompoundTag tag) {
        energy = Math.clamp(tag.getIntOr("Energy", 0), 0, capacity);
    }
}
