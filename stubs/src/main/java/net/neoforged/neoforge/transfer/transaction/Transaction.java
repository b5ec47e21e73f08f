package net.neoforged.neoforge.transfer.transaction;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for NeoForge's Transaction: what is done inside it is undone on close unless it was committed. */
public class Transaction implements AutoCloseable {
    private final List<Runnable> undo = new ArrayList<>();
    private boolean committed;

    public static Transaction openRoot() {
        return new Transaction();
    }

    /** How a change made inside this transaction is taken back. */
    public void onRollback(Runnable action) {
        undo.add(0, action);
    }

    public void commit() {
        committed = true;
    }

    @Override
    public void close() {
        if (!committed) undo.forEach(Runnable::run);
        undo.clear();
    }
}
