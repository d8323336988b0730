/*
 * JUnit checks of the card rules, using the code scheme in the class comment. hand and holds build
 * and search Vector inputs, round builds a Round with empty lists, and choices builds a
 * StateManager with three singles and one pair, so each test states its cards as plain codes.
 */
package app.cards.table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/**
 * The rules the table rests on: TileAnalyzer's hands, Round's turns and options, StateManager's
 * choices. A code c is kind c / 4 (0 aces, 1 twos, 2 threes …) and suit c % 4 (♦ ♣ ♥ ♠).
 */
public class RulesTest {

    public static Vector<Integer> hand(int... codes) {
        Vector<Integer> ret = new Vector<Integer>();
        for (int code : codes) {
            ret.add(code);
        }
        return ret;
    }

    public static boolean holds(Vector<int[]> hands, int... codes) {
        for (int[] h : hands) {
            // Arrays.equals compares contents in order, so a hand matches only with its codes in
            // the same order.
            if (Arrays.equals(h, codes)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void classifyTellsEachShape() {
        TileAnalyzer ta = new TileAnalyzer();
        assertEquals(1, ta.classify(new int[] {8}));
        assertEquals(2, ta.classify(new int[] {8, 9}));
        // Three threes with two fours give 3; four threes with a four give 5.
        assertEquals(3, ta.classify(new int[] {8, 9, 10, 12, 13}));
        assertEquals(5, ta.classify(new int[] {8, 9, 10, 11, 12}));
        // Threes to sevens all in diamonds (suit 0) give 6; swapping in the four of clubs, 13,
        // mixes the suits and gives 4.
        assertEquals(6, ta.classify(new int[] {8, 12, 16, 20, 24}));
        assertEquals(4, ta.classify(new int[] {8, 13, 16, 20, 24}));
        // A 13-card array gives 7 here even though every entry is 0.
        assertEquals(7, ta.classify(new int[13]));
    }

    @Test
    public void analyzeFindsEveryHand() {
        TileAnalyzer ta = new TileAnalyzer();
        // four threes, two fours, and a five, six and seven of diamonds
        ta.analyze(hand(8, 9, 10, 11, 12, 13, 16, 20, 24));
        assertEquals(9, ta.singles.size());
        // C(4,2) = 6 pairs of threes, plus the one pair of fours.
        assertEquals(6 + 1, ta.pairs.size());
        assertTrue(holds(ta.pairs, 12, 13));
        // every three threes with the pair of fours
        assertEquals(4, ta.triplets.size());
        assertTrue(holds(ta.triplets, 8, 9, 10, 12, 13));
        // the four threes with each other card
        assertEquals(5, ta.quads.size());
        assertTrue(holds(ta.quads, 8, 9, 10, 11, 24));
        // 3 to 7: one run per three and four, the diamond one a same-suit run
        assertEquals(1, ta.setHands.size());
        assertTrue(holds(ta.setHands, 8, 12, 16, 20, 24));
        // Four threes times two fours give 8 runs; less the diamond one, counted as a set hand,
        // that leaves 7.
        assertEquals(4 * 2 - 1, ta.partialHands.size());
        assertEquals(0, ta.completeHands.size());
    }

    @Test
    public void analyzeFindsThirteenKindsInOrder() {
        TileAnalyzer ta = new TileAnalyzer();
        // One card of each kind from ace to king, all diamonds.
        ta.analyze(hand(0, 4, 8, 12, 16, 20, 24, 28, 32, 36, 40, 44, 48));
        assertEquals(1, ta.completeHands.size());
    }

    @Test
    public void filterByClaimKeepsHigherHandsOfTheClaimsClass() {
        TileAnalyzer ta = new TileAnalyzer();
        // Pairs of fours, tens and twos, played against a claimed pair of sixes, 20 and 21.
        ta.analyze(hand(12, 13, 36, 37, 4, 5));
        ta.filterByClaim(new int[] {20, 21});
        assertEquals(0, ta.singles.size());
        assertEquals(2, ta.pairs.size());
        assertTrue(holds(ta.pairs, 36, 37));
        // twos outrank every other kind
        assertTrue(holds(ta.pairs, 4, 5));

        ta = new TileAnalyzer();
        // The four of diamonds, eight of hearts and ace of clubs, played against the eight of
        // diamonds, 28.
        ta.analyze(hand(12, 30, 1));
        ta.filterByClaim(new int[] {28});
        assertEquals(2, ta.singles.size());
        // 30 is the same kind as 28 in a higher suit, and the ace outranks the eight, while the
        // four drops out.
        assertTrue(holds(ta.singles, 30));
        assertTrue(holds(ta.singles, 1));
    }

    @Test
    public void filterAllKeepsHandsHoldingTheThreeOfDiamonds() {
        TileAnalyzer ta = new TileAnalyzer();
        ta.analyze(hand(8, 9, 12, 13));
        ta.filterAll();
        assertEquals(1, ta.singles.size());
        assertEquals(1, ta.pairs.size());
        // Only hands holding 8 stay: one single and the pair 8, 9.
        assertArrayEquals(new int[] {8, 9}, ta.pairs.get(0));
    }

    public static Round round(int turn) {
        Round round = new Round();
        round.turnIndex = turn;
        round.finished = new Vector<Integer>();
        round.passed = new Vector<Integer>();
        round.history = new Vector<Coord>();
        round.lastDiscard = -1;
        return round;
    }

    @Test
    public void runTurnsPassesFinishedSeatsAndInLooseModeThoseThatPassed() {
        Round round = round(0);
        round.finished.add(1);
        // Seat 1 has finished, so the turn goes from 0 past it to 2.
        round.runTurns();
        assertEquals(2, round.turnIndex);

        round = round(0);
        round.passed.add(1);
        // With strictMode as Round leaves it, seat 1 still gets the turn after passing.
        round.runTurns();
        assertEquals(1, round.turnIndex);

        round = round(0);
        round.strictMode = false;
        round.passed.add(1);
        round.passed.add(2);
        // In loose mode both passed seats are skipped, so the turn goes from 0 to 3.
        round.runTurns();
        assertEquals(3, round.turnIndex);
    }

    @Test
    public void computeResultOffersWhatEachPhaseAllows() {
        Round round = round(0);
        // The hand is the three of diamonds, the fours 12 and 13, and the jack of diamonds, 40; a
        // raw Vector array is used because Java forbids generic array creation.
        round.hands = new Vector[] {hand(8, 12, 13, 40)};
        round.phase = 1;
        round.computeResult();
        // Phase 1 offers only value 10 and no pass.
        assertArrayEquals(new int[] {10}, round.result.values);
        assertFalse(round.result.canSkip);

        round.phase = 2;
        round.computeResult();
        // Phase 2 adds 9 after 10 and allows playing.
        assertArrayEquals(new int[] {10, 9}, round.result.values);
        assertTrue(round.result.canPlay);

        Coord claim = new Coord();
        claim.cards = new int[] {20, 21};
        round.history.add(claim);
        round.phase = 3;
        round.computeResult();
        // Against a pair of sixes the hand's only pair, the fours, is lower, so pass is offered
        // and play is not.
        assertTrue(round.result.canSkip);
        assertFalse(round.result.canPlay);
    }

    public static StateManager choices() {
        StateManager sm = new StateManager();
        // values lines up with choices: 10 with the singles, 9 with the pairs.
        sm.values = new int[] {10, 9};
        TileGroup singles = new TileGroup();
        singles.tiles.add(new int[] {12});
        singles.tiles.add(new int[] {13});
        singles.tiles.add(new int[] {40});
        TileGroup pairs = new TileGroup();
        pairs.tiles.add(new int[] {12, 13});
        sm.choices = new TileGroup[] {singles, pairs};
        return sm;
    }

    @Test
    public void listOptionsGivesOneButtonPerKindAndTheToggle() {
        StateManager sm = choices();
        Vector<Option> options = sm.listOptions();
        assertEquals(3, options.size());
        // The first option is the selected value 10; the third has kind 12.
        assertEquals(10, options.get(0).kind);
        assertTrue(options.get(0).selected);
        assertEquals(12, options.get(2).kind);
        sm.mixed = true;
        // With mixed set, one option is left, of kind 13.
        options = sm.listOptions();
        assertEquals(1, options.size());
        assertEquals(13, options.get(0).kind);
        sm.values = new int[0];
        assertEquals(0, sm.listOptions().size());
    }

    @Test
    public void choicesWrapAndFollowTheTouchedCard() {
        StateManager sm = choices();
        // Going back from the first single wraps to the last, 40, and going forward wraps to 12.
        sm.previousChoice();
        assertTrue(sm.containsCard(40));
        sm.nextChoice();
        assertTrue(sm.containsCard(12));
        // Touching 13 moves to the choice holding it; three singles count as several choices.
        sm.selectCard(13);
        assertTrue(sm.containsCard(13));
        assertTrue(sm.hasMultipleChoices());
        // Value 9 picks the pairs group at index 1, which holds only 12 and 13.
        sm.selectValue(9);
        assertEquals(1, sm.selectedIndex);
        assertFalse(sm.hasMultipleChoices());
        // 7 is not in values, so the index stays at 1.
        sm.selectValue(7);
        assertEquals(1, sm.selectedIndex);
    }
}
