/*
 * Wraps NeoForge energy handler calls in a root transaction of their own, so callers move energy
 * without handling transactions. Both extract and insert go through move, which commits only a
 * real move and otherwise lets the transaction close uncommitted.
 */
package mod.workling.content.electricity.energy;

import java.util.function.ToIntFunction;

import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.transaction.Transaction;

/**
 * Moves energy in and out of a handler at once, or only tries: a simulated move is undone before it returns.
 */
public final class EnergyTransfers {

    private EnergyTransfers() {}

    /** Takes up to the amount out; returns what came, or would come, out. */
    public static int extract(EnergyHandler handler, int amount, boolean simulate) {
        return move(simulate, transaction -> handler.extract(amount, transaction));
    }

    /** Puts up to the amount in; returns what went, or would go, in. */
    public static int insert(EnergyHandler handler, int amount, boolean simulate) {
        return move(simulate, transaction -> handler.insert(amount, transaction));
    }

    private static int move(boolean simulate, ToIntFunction<Transaction> change) {
        // Closing without a commit rolls the change back, which is how a simulated move reports an
        // amount while leaving the handler as it was.
        try (Transaction transaction = Transaction.openRoot()) {
            int moved = change.applyAsInt(transaction);
            if (!simulate)
                transaction.commit();
            return moved;
        }
    }
}
