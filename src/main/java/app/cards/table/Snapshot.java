package app.cards.table;

/**
 * Captures the state of a round so it can be kept in a {@link StateCache}.
 */
public class Snapshot {

    /**
     * Plain holder: fields stay null or 0 until a caller assigns them.
     */
    public int stage;
    public int[] hand;
    public Coord[] entries;
    public Coord entry;
    public Action pack;
    public CellSpec[] groups;
    public StateManager result;
}
