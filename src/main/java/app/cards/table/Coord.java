/*
 * Pairs a seat number with the cards it played; cards starts empty, never null.
 */
package app.cards.table;

/**
 * The cards one seat played.
 */
public class Coord {
    public int seat;
    public int[] cards = new int[0];
}
