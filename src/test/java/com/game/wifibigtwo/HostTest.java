/*
 * Plays a hosted game against robot seats. Each test reaches the table through the same touches a
 * user makes, then edits table.round directly to set up a turn before nextPhase or the robots act.
 * leadWith and claim build on table() and overwrite hands, history, finished, phase and turnIndex
 * together, so that nextPhase and the robot work from one consistent state. Stages and button
 * states are checked as the numbers the table itself uses.
 */
package com.game.wifibigtwo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.cards.table.CardGameScreen;
import app.cards.table.Coord;
import app.cards.table.LaunchScreen;
import app.cards.table.LobbyScreen;
import app.cards.table.RecordList;
import app.cards.table.RulesTest;
import app.cards.table.TileAnalyzer;
import app.res.ResourceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A game hosted against robots, through the app's own touches.
 */
@RunWith(RobolectricTestRunner.class)
public class HostTest {
    /**
     * A field initialiser, so each test instance starts from a new activity at its title screen.
     */
    public Driver driver = new Driver();

    /** Title, menu, create, start; the deal is over. */
    public CardGameScreen table() {
        driver.touch(640, 400);
        driver.touch(500, 410);
        driver.touch(1150, 670);
        driver.wait(3000);
        // The 3000 ms wait lets the deal finish; the cast fails if any other screen is showing.
        return (CardGameScreen) driver.activity.screen;
    }

    @Test
    public void aWholeRoundEndsOnTheResultBoardAndIsRecorded() {
        CardGameScreen table = table();
        driver.playRound();
        assertEquals(6, table.stage);
        assertEquals(1, table.scoreBoard.state);
        assertEquals(11, table.continueButton.state);
        RecordList records = driver.activity.bean.records;
        assertEquals(1, records.number);
        // After one round the four seats' scores add up to exactly 1, whichever seat holds it.
        assertEquals(1, records.scores[0] + records.scores[1] + records.scores[2] + records.scores[3]);
        assertEquals(4, records.records.get(0).names.length);

        driver.touch(1140, 620);
        driver.wait(300);
        // After the tap at (1140, 620) on the result board, any of stages 1, 2 or 4 is accepted
        // rather than one fixed stage.
        assertTrue(table.stage == 1 || table.stage == 2 || table.stage == 4);
    }

    @Test
    public void theLobbysOptionsReachTheTable() throws Exception {
        // The lobby taps at (600, 470) and (600, 580) move the card and pass labels to states 5
        // and 4 and turn off useCardSetA and strictMode on the bean.
        driver.run("touch 640 400; touch 500 410; touch 600 470; touch 600 580");
        LobbyScreen lobby = (LobbyScreen) driver.activity.screen;
        assertEquals(5, lobby.cardLabel.state);
        assertEquals(4, lobby.passLabel.state);
        assertFalse(driver.activity.bean.useCardSetA);
        assertFalse(driver.activity.bean.strictMode);

        driver.run("touch 1150 670; wait 3000");
        CardGameScreen table = (CardGameScreen) driver.activity.screen;
        assertFalse(table.round.strictMode);
        // assertSame requires the very array ResourceConfig.cardIndexMapB, so the lobby's card-set
        // choice reaches the card sprites.
        assertSame(ResourceConfig.cardIndexMapB, table.cardRows[0].get(0).cardIds);
    }

    @Test
    public void skipShowsWhenOnlyRobotsRemainAndEndsTheRound() {
        CardGameScreen table = table();
        // With seat 0 finished and the turn at seat 1, only robots remain: nextPhase puts state 19
        // on the menu button, and a tap at (1000, 500) ends the round at stage 6 with one record.
        table.round.finished.clear();
        table.round.finished.add(0);
        table.round.turnIndex = 1;
        table.nextPhase();
        assertEquals(19, table.menuButton.state);

        driver.touch(1000, 500);
        assertEquals(6, table.stage);
        assertEquals(1, driver.activity.bean.records.number);
    }

    @Test
    public void backFadesOutToTheMenu() {
        table();
        driver.back();
        // The 3000 ms wait lets the fade finish; afterwards the session holds no players.
        driver.wait(3000);
        assertTrue(driver.activity.screen instanceof LaunchScreen);
        assertEquals(0, driver.activity.bean.session.players.size());
    }

    /** Makes it seat 0's turn to lead with this hand. */
    public CardGameScreen leadWith(int... codes) {
        // Hand, history, finished list, phase and turn are all set before nextPhase, so it
        // computes seat 0's choices from this state.
        CardGameScreen table = table();
        table.round.hands[0] = RulesTest.hand(codes);
        table.round.history.clear();
        table.round.finished.clear();
        table.round.phase = 2;
        table.round.turnIndex = 0;
        table.refreshHands();
        table.nextPhase();
        return table;
    }

    @Test
    public void theOptionButtonAndTheArrowsChooseWhatPlayPlays() {
        CardGameScreen table = leadWith(12, 13, 40, 41, 50);
        assertEquals(2, table.stage);
        // buttons: singles, pairs, the toggle
        assertEquals(3, table.handButtons.length);
        // A tap at (300, 700) and then (1045, 450) makes Play take 40 and 41, leaving 12, 13 and
        // 50 in the hand.
        driver.touch(300, 700);
        driver.touch(1045, 450);
        driver.touch(780, 450);
        assertArrayEquals(new int[] {40, 41}, table.round.lastEntry.cards);
        assertEquals(RulesTest.hand(12, 13, 50), table.round.hands[0]);

        table = leadWith(12, 13, 40, 41, 50);
        driver.touch(300, 700);
        // Two taps at (235, 450) instead make Play lead the pair 12 and 13.
        driver.touch(235, 450);
        driver.touch(235, 450);
        driver.touch(780, 450);
        assertArrayEquals(new int[] {12, 13}, table.round.lastEntry.cards);
    }

    /** Makes it robot seat 1's turn to answer seat 0's claim. */
    public CardGameScreen claim(int[] claim, int... robotHand) {
        // The history holds only the claim, which is also lastEntry; with phase 3, turn 1 and
        // stage 4, the 150 ms wait gives the robot time to answer.
        CardGameScreen table = table();
        table.round.hands[1] = RulesTest.hand(robotHand);
        Coord last = new Coord();
        last.cards = claim;
        table.round.history.clear();
        table.round.history.add(last);
        table.round.lastEntry = last;
        table.round.finished.clear();
        table.round.phase = 3;
        table.round.turnIndex = 1;
        table.stage = 4;
        driver.wait(150);
        return table;
    }

    @Test
    public void aRobotAnswersOnlyWithAHigherHandOfTheClaimsClass() {
        int[] sixes = {20, 21};
        // Holding 36 and 37, the robot answers the pair 20 and 21 with exactly that pair.
        CardGameScreen table = claim(sixes, 12, 13, 36, 37, 44);
        int[] answer = table.round.lastEntry.cards;
        assertArrayEquals(new int[] {36, 37}, answer);

        // With nothing above 40 and 41 of that class, the robot passes: lastEntry has no cards and
        // the stage becomes 5.
        table = claim(new int[] {40, 41}, 12, 13, 24, 44);
        assertEquals(0, table.round.lastEntry.cards.length);
        assertEquals(5, table.stage);

        // Against the single 28, the robot must answer with one card that isHigherTile ranks above
        // 28.
        table = claim(new int[] {28}, 12, 30, 44);
        answer = table.round.lastEntry.cards;
        assertEquals(1, answer.length);
        assertTrue(TileAnalyzer.isHigherTile(answer[0], 28));
    }

    @Test
    public void theRoundEndsWhenThreeSeatsHaveFinished() {
        CardGameScreen table = table();
        // Seats 1 and 2 finished with the turn at 3 keeps play going at stage 4. A third finished
        // seat moves the table to stage 8, then to 6 after 150 ms, with order 1, 2, 3, 0 and
        // selectedIndex 3.
        table.round.finished.clear();
        table.round.finished.add(1);
        table.round.finished.add(2);
        table.round.turnIndex = 3;
        table.nextPhase();
        assertEquals(4, table.stage);

        table.round.finished.add(3);
        table.nextPhase();
        assertEquals(8, table.stage);
        driver.wait(150);
        assertEquals(6, table.stage);
        assertEquals(3, table.roundData.selectedIndex);
        assertEquals(RulesTest.hand(1, 2, 3, 0), table.roundData.order);
    }
}
