package app.cards.table;

import java.util.Vector;

/**
 * Holds a group of tiles used when suggesting a meld.
 */
public class TileGroup {

    /**
     * Round.addGroup never sets this, so groups built there keep 0.
     */
    public int kind;
    /** Underlying tiles making up the group. */
    public Vector<int[]> tiles;

    public TileGroup() {
        tiles = new Vector<int[]>();
    }
}
