/*
 * Checks that Request objects of several types keep their fields through toBytes and parse. A
 * shared round-trip helper compares type, mode and id first, and then each test checks the fields
 * its type carries. A last test checks hueToColor at a few points of the ring. roundTrip and
 * players are public static, and NetworkTest uses them to copy real requests as if they had
 * crossed the wire.
 */
package app.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import app.cards.table.Action;
import app.cards.table.CellSpec;
import app.cards.table.ColorPickerDialog;
import app.cards.table.Coord;
import app.cards.table.Snapshot;
import app.cards.table.StateManager;
import app.cards.table.TileGroup;
import app.util.ByteUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each mode's fields survive toBytes and parse.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    /**
     * Parses the sender's bytes into a new Request, so every asserted value must come from the
     * byte form and not from objects the two requests share. The header fields type, mode and id
     * are checked here for every caller, and the copy is returned for further checks.
     */
    public static Request roundTrip(Request request) {
        Request back = new Request();
        back.parse(request.toBytes());
        assertEquals(request.type, back.type);
        assertEquals(request.mode, back.mode);
        assertEquals(request.id, back.id);
        return back;
    }

    /**
     * A one-entry map keyed by 2, the same value as the player's own id, so lookups such as get(2)
     * find Ann at seat 3.
     */
    public static SparseArray<PlayerInfo> players() {
        SparseArray<PlayerInfo> players = new SparseArray<PlayerInfo>();
        PlayerInfo p = new PlayerInfo();
        p.id = 2;
        p.seat = 3;
        p.name = "Ann";
        players.put(2, p);
        return players;
    }

    @Test
    public void joinAndMoveComeBack() {
        // The code 0xFF00FF00 has its top bit set, so this also checks that a negative int comes
        // back unchanged.
        Request join = ByteUtils.createRequest(1);
        join.id = 1;
        join.name = "Ann";
        join.code = 0xFF00FF00;
        Request back = roundTrip(join);
        assertEquals("Ann", back.name);
        assertEquals(0xFF00FF00, back.code);

        // Type 5 carries a Coord with a seat and a card array besides the name and code.
        Request move = ByteUtils.createRequest(5);
        move.name = "Bo";
        move.code = 7;
        move.coord = new Coord();
        move.coord.seat = 2;
        move.coord.cards = new int[] {8, 9};
        back = roundTrip(move);
        assertEquals("Bo", back.name);
        assertEquals(7, back.code);
        assertEquals(2, back.coord.seat);
        assertArrayEquals(new int[] {8, 9}, back.coord.cards);

        // A type 6 request with no fields set must still parse, and its mode comes back as 0.
        assertEquals(0, roundTrip(ByteUtils.createRequest(6)).mode);
    }

    @Test
    public void playersAndGameStateComeBack() {
        Request list = ByteUtils.createRequest(3);
        list.players = players();
        Request back = roundTrip(list);
        assertEquals("Ann", back.players.get(2).name);
        assertEquals(3, back.players.get(2).seat);

        // Type 4 carries a whole Snapshot, and every nested object gets at least one non-default
        // value, so a field dropped on either side fails an assertion.
        Request state = ByteUtils.createRequest(4);
        state.players = players();
        Snapshot s = new Snapshot();
        s.stage = 3;
        s.hand = new int[] {8, 12};
        s.entry = new Coord();
        s.entry.cards = new int[] {40};
        Coord trick = new Coord();
        trick.seat = 1;
        trick.cards = new int[] {20, 21};
        s.entries = new Coord[] {trick};
        CellSpec seat = new CellSpec();
        seat.row = 2;
        seat.column = 1;
        seat.value = 0xFF123456;
        seat.locked = true;
        seat.label = "Ann";
        // A negative cell value checks that the sign survives the encoding.
        seat.cells = new int[] {-53};
        s.groups = new CellSpec[] {seat};
        s.result = new StateManager();
        s.result.canSkip = true;
        s.result.values = new int[] {9};
        TileGroup pairs = new TileGroup();
        pairs.kind = 1;
        // Two arrays in one group; the check on index 1 below shows that list order is kept.
        pairs.tiles.add(new int[] {4, 5});
        pairs.tiles.add(new int[] {6, 7});
        s.result.choices = new TileGroup[] {pairs};
        s.pack = new Action();
        s.pack.selectedIndex = 2;
        s.pack.labels = new String[] {"A", "B", "C", "D"};
        s.pack.states = new int[] {1, 2, 2, 2};
        s.pack.selected = new int[] {33};
        state.data = s;
        Snapshot d = roundTrip(state).data;
        assertEquals(3, d.stage);
        assertArrayEquals(new int[] {8, 12}, d.hand);
        assertArrayEquals(new int[] {40}, d.entry.cards);
        assertEquals(1, d.entries[0].seat);
        assertArrayEquals(new int[] {20, 21}, d.entries[0].cards);
        CellSpec g = d.groups[0];
        assertEquals(2, g.row);
        assertEquals(0xFF123456, g.value);
        assertTrue(g.locked);
        assertEquals("Ann", g.label);
        assertArrayEquals(new int[] {-53}, g.cells);
        assertTrue(d.result.canSkip);
        // canPlay is never set, so it must parse back as false while canSkip comes back true.
        assertFalse(d.result.canPlay);
        assertArrayEquals(new int[] {9}, d.result.values);
        assertEquals(1, d.result.choices[0].kind);
        assertArrayEquals(new int[] {6, 7}, d.result.choices[0].tiles.get(1));
        assertEquals(2, d.pack.selectedIndex);
        assertArrayEquals(new String[] {"A", "B", "C", "D"}, d.pack.labels);
        assertArrayEquals(new int[] {1, 2, 2, 2}, d.pack.states);
        assertArrayEquals(new int[] {33}, d.pack.selected);
    }

    @Test
    public void hueToColorBlendsAroundTheRing() {
        // Both ends of the range, -1 and 1, give the same colour, and a quarter of the way gives
        // 0xFF8000FF.
        assertEquals(0xFFFF0000, ColorPickerDialog.hueToColor(-1f));
        assertEquals(0xFFFF0000, ColorPickerDialog.hueToColor(1f));
        assertEquals(0xFF8000FF, ColorPickerDialog.hueToColor(0.25f));
    }
}
