package mod.workling.content.electricity.energy;

import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.transaction.Transaction;

/**
 * Moves energy in and out of a handler at once, or only tries: a simulated move is undone before it returns.
 */
public final class EnergyTransfers {

    private EnergyTransfers() {}

    /** Takes up to the amount out; returns what came, or would come, out. */
    public static int extract(EnergyHandler handler, int amount, boolean simulate) {
        try (Transaction transaction = Transaction.openRoot()) {
            int extracted = handler.extract(amount, transaction);
            if (!simulate)
                transaction.commit();
            return extracted;
        }
    }

    /** Puts up to the amount in; returns what went, or would go, in. */
    public static int insert(EnergyHandler handler, int amount, boolean simulate) {
        try (Transaction transaction = Transaction.openRoot()) {
            int inserted = handler.insert(amount, transaction);
            if (!simulate)
                transaction.commit();
            return inserted;
        }
    }
}
