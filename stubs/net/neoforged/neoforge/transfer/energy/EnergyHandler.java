// Stand-in for NeoForge's net.neoforged.neoforge.transfer.energy.EnergyHandler: energy a block holds for its
// neighbours, put in and taken out within a transaction; only what workling calls.
package net.neoforged.neoforge.transfer.energy;

import net.neoforged.neoforge.transfer.transaction.Transaction;

public interface EnergyHandler {

    long getAmountAsLong();

    long getCapacityAsLong();

    /** Puts in up to the amount; returns what went in. */
    int insert(int amount, Transaction transaction);

    /** Takes out up to the amount; returns what came out. */
    int extract(int amount, Transaction transaction);
}
