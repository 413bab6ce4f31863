/*
 * Keeps an int energy count between zero and capacity. The owning block adds energy through
 * internalProduceEnergy, which has no rate limit. Neighbours use insert and extract, which cap
 * each call at maxReceive or maxExtract and register a rollback with the transaction. write and
 * read store the count under Energy.
 */
package mod.workling.content.electricity.energy;

import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.transaction.Transaction;

/**
 * An energy buffer its block fills itself, offered to neighbours as an {@link EnergyHandler} that takes in at most
 * {@code maxReceive} and gives out at most {@code maxExtract} at a time.
 */
public class InternalEnergyStorage implements EnergyHandler {

    private final int capacity;
    private final int maxReceive;
    private final int maxExtract;
    private int energy;

    public InternalEnergyStorage(int capacity, int maxReceive, int maxExtract) {
        this.capacity = capacity;
        this.maxReceive = maxReceive;
        this.maxExtract = maxExtract;
    }

    /** Adds what fits of the amount; returns what was added. */
    public int internalProduceEnergy(int amount) {
        // With capacity 1000, energy 900 and amount 250 it adds 100; a negative amount adds 0, so
        // this never drains the buffer.
        int added = Math.max(0, Math.min(amount, capacity - energy));
        energy += added;
        return added;
    }

    @Override
    public long getAmountAsLong() {
        return energy;
    }

    @Override
    public long getCapacityAsLong() {
        return capacity;
    }

    @Override
    public int insert(int amount, Transaction transaction) {
        // With maxReceive 50, capacity 1000, energy 980 and amount 100: min(100, 50) = 50, then
        // min(50, 20) = 20 is accepted.
        return change(Math.max(0, Math.min(Math.min(amount, maxReceive), capacity - energy)), transaction);
    }

    @Override
    public int extract(int amount, Transaction transaction) {
        // The amount is negated going into change so the same rollback undoes it, then negated
        // back to report a positive amount extracted.
        return -change(-Math.max(0, Math.min(Math.min(amount, maxExtract), energy)), transaction);
    }

    /** Changes the energy by the amount, undone if the transaction is not committed. */
    private int change(int amount, Transaction transaction) {
        energy += amount;
        // Each call registers its own undo, so several moves in one uncommitted transaction all
        // roll back.
        transaction.onRollback(() -> energy -= amount);
        return amount;
    }

    public void write(CompoundTag tag) {
        tag.putInt("Energy", energy);
    }

    public void read(CompoundTag tag) {
        // A stored value above capacity or below zero loads as the nearest bound.
        energy = Math.clamp(tag.getIntOr("Energy", 0), 0, capacity);
    }
}
