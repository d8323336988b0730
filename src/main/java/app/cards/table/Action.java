/*
 * Holds one round's outcome in public fields that other code fills and reads. Every array starts
 * empty rather than null, and order starts as an empty list.
 */
package app.cards.table;

import java.util.Vector;

/**
 * A round's result: the names in finishing order, each one's kind (1 player, 2 robot), the last
 * seat's cards left, and the receiver's place (-1 when it has no seat).
 */
public class Action {
    public String[] labels = new String[0];
    public int[] states = new int[0];
    public int[] selected = new int[0];
    public int selectedIndex;
    /** The seats in finishing order. */
    public Vector<Integer> order = new Vector<Integer>();
}
