package app.cards.table;

import android.util.SparseArray;

/**
 * Stores snapshots of the game state by key.
 */
public class StateCache {

    /**
     * count is the next free key; GameScreen stores the first snapshot under 0.
     */
    public int count;
    public int limit;
    public SparseArray<Snapshot> entries;
    public int currentKey;

    public StateCache() {
        entries = new SparseArray<Snapshot>();
    }

    /**
     * Returns the snapshot stored under the current key.
     */
    public Snapshot getCurrentState() {
        // Null when nothing is stored under currentKey.
        return entries.get(currentKey);
    }
}
