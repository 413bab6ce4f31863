// Stand-in for NeoForge's net.neoforged.neoforge.transfer.transaction.Transaction: handlers change their contents
// at once and say how to undo it; a transaction closed without a commit undoes every change made in it, newest
// first. Only root transactions are opened here; only what workling calls.
package net.neoforged.neoforge.transfer.transaction;

import java.util.ArrayList;
import java.util.List;

public final class Transaction implements AutoCloseable {
    private final List<Runnable> undo = new ArrayList<>();
    private boolean committed;

    private Transaction() {}

    public static Transaction openRoot() {
        return new Transaction();
    }

    /** Keeps the changes made in the transaction. */
    public void commit() {
        // In this stub, commit only marks the transaction and it stays open until close, while
        // NeoForge's commit also closes it.
        committed = true;
    }

    /** A handler's undo for a change it made in the transaction, run if the transaction closes without a commit. */
    public void onRollback(Runnable action) {
        undo.add(action);
    }

    @Override
    public void close() {
        if (!committed)
            for (int i = undo.size() - 1; i >= 0; i--)
                undo.get(i).run();
        undo.clear();
    }
}
