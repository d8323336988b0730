/*
 * Plain fields for one seat group, read by LevelScreen.applyState.
 */
package app.cards.table;

public class CellSpec {
    public int value;
    public int[] cells;
    public boolean locked;
    public String label;
    public int column;
    public int row;
}
