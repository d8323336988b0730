/*
 * Plain holder pairing an array of names with a long timestamp.
 */
package app.cards.table;

public class Snapshot2 {
    public String[] names;
    public long timestamp;
}
