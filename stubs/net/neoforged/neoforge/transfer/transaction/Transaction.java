// Stand-in for NeoForge's net.neoforged.neoforge.transfer.transaction.Transaction: what handlers change within it stands
// once it is committed, and is undone when it closes without; only what workling calls.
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

    /** A handler that changed within the transaction gives the step that undoes its change. */
    public void onAbort(Runnable step) {
        undo.add(step);
    }

    public void commit() {
        committed = true;
    }

    /** Uncommitted, the changes are undone, the last first. */
    @Override
    public void close() {
        if (!committed)
            for (int i = undo.size() - 1; i >= 0; i--)
                undo.get(i).run();
        undo.clear();
    }
}
