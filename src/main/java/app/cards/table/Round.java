/*
 * Keeps the turn state of a four-seat round and builds the playable options for the seat whose
 * turn it is. runTurns and advanceTurn move turnIndex through seats 0 to 3, passing over seats
 * listed in finished and, outside strict mode, seats listed in passed. computeResult runs a fresh
 * TileAnalyzer over hands[turnIndex] and prunes it by phase. In phase 3 the pruning is measured
 * against the newest history entry from getLastHand. The surviving categories are then packed into
 * result.
 */
package app.cards.table;

import app.util.ByteUtils;
import java.util.Random;
import java.util.Vector;

/**
 * Tracks the turn order of a round and collects the options
 * available to the seat whose turn it is.
 */
public class Round {

    public int phase;
    public Coord lastEntry;
    /**
     * Seat of the last discard; runTurns sets it to -2, which matches no seat, once the skip
     * reaches that seat as a finished seat.
     */
    public int lastDiscard;
    public Vector<Integer> finished;
    public boolean strictMode;

    /**
     * Seat whose turn it is, kept in 0 to 3 by advanceTurn; computeResult reads hands at this
     * index.
     */
    public int turnIndex;
    public Vector<Coord> history;
    public Vector<Integer> passed;
    public Vector<Integer> deck;
    public Vector<Integer>[] hands;

    public StateManager result;

    public Random random = new Random();

    public Round() {
        strictMode = true;
    }

    /**
     * Advances the turn, then keeps advancing (at most three more
     * times) past seats that have passed or finished.
     */
    public void runTurns() {
        // The first advance always happens; the loop adds at most three more, so with four seats
        // it stops even when every seat is finished.
        advanceTurn();

        int guard = 0;
        while (true) {
            if (guard >= 3) {
                break;
            }

            boolean canClaim = false;
            // In strict mode passed is never read, so only finished decides whether a seat
            // is passed over.
            if (!strictMode) {
                for (int i = 0; i < passed.size(); i += 1) {
                    if (passed.get(i) == turnIndex) {
                        canClaim = true;
                        break;
                    }
                }
            }

            // A seat that is neither skipped as passed nor finished takes the turn. A finished
            // seat that made the last discard clears passed, so those seats are no longer skipped.
            if (!canClaim) {
                if (!isFinished(turnIndex)) {
                    break;
                }
                if (lastDiscard == turnIndex) {
                    passed.clear();
                    lastDiscard = -2;
                }
            }

            advanceTurn();
            guard += 1;
        }
    }

    public final void advanceTurn() {
        turnIndex += 1;
        if (turnIndex > 3) {
            turnIndex = 0;
        }
    }

    /**
     * Removes the first history entry matching the provided
     * seat.
     */
    public final void removeHistory(int seat) {
        // Only the first matching entry is removed; later entries for the same seat stay.
        for (int i = 0; i < history.size(); i += 1) {
            if (history.get(i).seat == seat) {
                history.remove(i);
                break;
            }
        }
    }

    public final void addGroup(Vector<Integer> codes, Vector<TileGroup> groups, int code, Vector<int[]> more) {
        // Appends to both lists together, so codes[i] labels groups[i]; the group holds the
        // analyzer's vector itself, not a copy.
        codes.add(code);
        TileGroup g = new TileGroup();
        g.tiles = more;
        groups.add(g);
    }

    /**
     * Populates {@link StateManager} with playable options
     * derived from the current hand.
     */
    public void computeResult() {
        // Phase 1 keeps only options holding tile 8, phase 2 keeps all, and phase 3 keeps only
        // answers to the last claim. In phase 3 history must not be empty, because getLastHand
        // then returns null and classify reads its length.
        Vector<Integer> selection = hands[turnIndex];
        result = new StateManager();

        TileAnalyzer ta = new TileAnalyzer();
        ta.analyze(selection);

        if (phase == 1) {
            result.canSkip = false;
            ta.filterAll();
        } else if (phase == 2) {
            result.canSkip = false;
        } else if (phase == 3) {
            result.canSkip = true;
            ta.filterByClaim(getLastHand());
        }

        Vector<Integer> codes = new Vector<Integer>();
        Vector<TileGroup> options = new Vector<TileGroup>();
        boolean any = false;

        // Category order fixes the order of values and choices: codes 5, 10, 9, 8, 11, 7 and 6 for
        // complete, single, pair, three-plus-two, mixed-suit sequence, four-plus-one and same-suit
        // sequence groups.
        Vector<int[]> useMe = ta.completeHands;
        if (useMe.size() > 0) {
            addGroup(codes, options, 5, useMe);
            any = true;
        }

        useMe = ta.singles;
        if (useMe.size() > 0) {
            addGroup(codes, options, 10, useMe);
            any = true;
        }

        useMe = ta.pairs;
        if (useMe.size() > 0) {
            addGroup(codes, options, 9, useMe);
            any = true;
        }

        useMe = ta.triplets;
        if (useMe.size() > 0) {
            addGroup(codes, options, 8, useMe);
            any = true;
        }

        useMe = ta.partialHands;
        if (useMe.size() > 0) {
            addGroup(codes, options, 11, useMe);
            any = true;
        }

        useMe = ta.quads;
        if (useMe.size() > 0) {
            addGroup(codes, options, 7, useMe);
            any = true;
        }

        useMe = ta.setHands;
        if (useMe.size() > 0) {
            addGroup(codes, options, 6, useMe);
            any = true;
        }

        // values and choices are parallel arrays built from codes and options; canPlay is true
        // when at least one category survived the filters.
        result.values = ByteUtils.toIntArray(codes);
        result.choices = new TileGroup[options.size()];
        for (int i = 0; i < result.choices.length; i += 1) {
            result.choices[i] = options.get(i);
        }
        result.canPlay = any;
    }

    /**
     * Returns whether the given seat has finished.
     */
    public boolean isFinished(int seat) {
        // Linear scan; each Integer from the vector is unboxed for the comparison.
        boolean found = false;
        for (int i = 0; i < finished.size(); i += 1) {
            if (finished.get(i) == seat) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Returns the most recent claim if any.
     */
    public final int[] getLastHand() {
        // Returns null on an empty history, otherwise the cards of the newest entry.
        if (history.size() == 0) {
            return null;
        }
        return history.get(history.size() - 1).cards;
    }
}
