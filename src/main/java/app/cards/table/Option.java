/*
 * Plain holder for one option button: its kind and selected flag.
 */
package app.cards.table;

public class Option {
    public boolean selected;
    public int kind;
}
