/*
 * Keeps game records. add appends a snapshot of the given names stamped with the current time, and
 * leaves number and scores for callers to update.
 */
package app.cards.table;

import java.util.Vector;

/**
 * The games played, how often the player came 1st to 4th, and each game's names.
 */
public class RecordList {
    public int number;
    public int[] scores = new int[4];
    public Vector<Snapshot2> records = new Vector<Snapshot2>();

    public void add(String[] names) {
        Snapshot2 snap = new Snapshot2();
        snap.names = names;
        snap.timestamp = System.currentTimeMillis();
        records.add(snap);
    }
}
