// Stand-in for NeoForge's net.neoforged.neoforge.transfer.ResourceHandler: indexed storage of one kind of resource
// that others insert into and extract from inside a transaction; only what workling calls.
package net.neoforged.neoforge.transfer;

import net.neoforged.neoforge.transfer.transaction.Transaction;

public interface ResourceHandler<T> {

    /** How many indices (slots or tanks) the handler has. */
    int size();

    /** What the index holds, without its amount. */
    T getResource(int index);

    long getAmountAsLong(int index);

    default int getAmountAsInt(int index) {
        return (int) Math.min(Integer.MAX_VALUE, getAmountAsLong(index));
    }

    /** Puts up to amount of the resource in at the index; returns how much went in. */
    int insert(int index, T resource, int amount, Transaction transaction);

    /** Takes up to amount of the resource out of the index; returns how much came out. */
    int extract(int index, T resource, int amount, Transaction transaction);

    /** Puts the resource in at each index in turn until all of it went in. */
    default int insert(T resource, int amount, Transaction transaction) {
        int inserted = 0;
        for (int index = 0; index < size() && inserted < amount; index++)
            inserted += insert(index, resource, amount - inserted, transaction);
        return inserted;
    }

    /** Takes the resource out of each index in turn until all of it came out. */
    default int extract(T resource, int amount, Transaction transaction) {
        int extracted = 0;
        for (int index = 0; index < size() && extracted < amount; index++)
            extracted += extract(index, resource, amount - extracted, transaction);
        return extracted;
    }
}
