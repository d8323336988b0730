/*
 * Holds the local player's turn options. values and choices are read by the same selectedIndex, so
 * they pair up by position. Each TileGroup holds alternative tile sets, and its kind field indexes
 * the set in use. The mixed flag switches listOptions between the value buttons and a single
 * toggle.
 */
package app.cards.table;

import java.util.Vector;

public class StateManager {

    /**
     * Indexes both values (through selectValue) and choices (in every other method).
     */
    public int selectedIndex = 0;
    public TileGroup[] choices = new TileGroup[0];
    public boolean canPlay = false;
    public boolean canSkip = false;
    public int[] values = new int[0];
    public boolean mixed = false;

    /**
     * For values [3, 5], selectedIndex 1 and mixed off, this returns 3, 5 (selected) and the 12
     * toggle. With mixed on, only the 13 toggle is returned. Empty values give no options at all.
     */
    public Vector<Option> listOptions() {
        Vector<Option> candidates = new Vector<Option>();
        if (values.length == 0) {
            return candidates;
        }
        if (!mixed) {
            for (int index = 0; index < values.length; index++) {
                Option item = new Option();
                item.kind = values[index];
                if (index == selectedIndex) {
                    item.selected = true;
                }
                candidates.add(item);
            }
            // kind 12 switches to mixed mode
            Option item = new Option();
            item.kind = 12;
            candidates.add(item);
        } else {
            // kind 13 switches back
            Option item = new Option();
            item.kind = 13;
            candidates.add(item);
        }
        return candidates;
    }

    public boolean containsCard(int card) {
        if (choices.length == 0) {
            return false;
        }
        // Checks only the tile set that the selected choice currently points at.
        int index = selectedIndex;
        int[] highlighted = choices[index].tiles.get(choices[index].kind);
        for (int index2 = 0; index2 < highlighted.length; index2++) {
            if (highlighted[index2] == card) {
                return true;
            }
        }
        return false;
    }

    public boolean hasMultipleChoices() {
        if (choices.length == 0) {
            return false;
        }
        return choices[selectedIndex].tiles.size() > 1;
    }

    public void previousChoice() {
        TileGroup choice = choices[selectedIndex];
        // Steps back with wraparound: kind 0 in a choice with three sets becomes 2.
        choice.kind--;
        if (choice.kind < 0) {
            choice.kind = choice.tiles.size() - 1;
        }
    }

    public void nextChoice() {
        TileGroup choice = choices[selectedIndex];
        // Steps forward with wraparound; the last set goes back to 0.
        choice.kind++;
        if (choice.kind >= choice.tiles.size()) {
            choice.kind = 0;
        }
    }

    /**
     * The break leaves only the inner loop, so the last set containing card wins.
     */
    public void selectCard(int card) {
        if (choices.length > 0) {
            TileGroup choice = choices[selectedIndex];
            for (int index = 0; index < choice.tiles.size(); index++) {
                int[] options = choice.tiles.get(index);
                for (int index2 = 0; index2 < options.length; index2++) {
                    if (card == options[index2]) {
                        choice.kind = index;
                        break;
                    }
                }
            }
        }
    }

    public void selectValue(int value) {
        // The first matching value wins, and an unknown value leaves selectedIndex unchanged.
        for (int index = 0; index < values.length; index++) {
            if (values[index] == value) {
                selectedIndex = index;
                break;
            }
        }
    }

}
