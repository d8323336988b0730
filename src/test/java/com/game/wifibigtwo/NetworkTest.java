/*
 * Exercises the session and the host's table over loopback inside one Robolectric process. Tests
 * that open real sockets set realTime so network threads get wall-clock time. Others stop the
 * session's ClientTask and put an unstarted one in its place, so what the host sends stays queued
 * in session.sessions for the test to read. Incoming traffic is fed straight to Session.receive
 * with a sender address, and that is how joins, moves and leaves reach the table. closeSession
 * runs after every test.
 */
package com.game.wifibigtwo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import app.cards.table.CardGameScreen;
import app.cards.table.Coord;
import app.cards.table.GameScreen;
import app.cards.table.LaunchScreen;
import app.cards.table.LevelScreen;
import app.cards.table.Listener;
import app.cards.table.StateManager;
import app.cards.table.TileGroup;
import app.net.ClientTask;
import app.net.MulticastClient;
import app.net.Request;
import app.net.RequestTest;
import app.net.Session;
import app.net.SessionInfo;
import app.scene.CardSprite;
import app.util.ByteUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * The network on loopback: the session, the search for hosts, and the host's table with a remote
 * player.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    public Driver driver = new Driver();
    /** A second app that joins; null where a test has none. */
    public Driver joiner;

    /**
     * Closes the host's session and, if one was made, the joiner's, so no session from this test
     * stays open into the next.
     */
    @After
    public void closeSession() {
        driver.activity.bean.session.close();
        if (joiner != null) {
            joiner.activity.bean.session.close();
        }
    }

    @Test
    public void aRequestSentToItsOwnAddressComesBackWithTheSendersId() {
        Session session = driver.activity.bean.session;
        List<Request> received = new ArrayList<Request>();
        List<Integer> senders = new ArrayList<Integer>();
        // Collects each parsed request along with the sender id the session reports for it.
        session.listener = (request, senderId) -> {
            received.add(request);
            senders.add(senderId);
        };
        SessionInfo host = new SessionInfo();
        host.id = 1;
        host.host = "127.0.0.1";
        session.connections.put(1, host);
        session.open();
        Request move = ByteUtils.createRequest(5);
        move.id = 1;
        move.name = "Ann";
        move.coord = new Coord();
        move.coord.cards = new int[] {8};
        session.send(move);
        // realTime is set only after the send, and the loop then polls up to 40 times at 100 ms,
        // about 4 s, for the receiving thread.
        driver.realTime = true;
        for (int i = 0; i < 40 && received.isEmpty(); i++) {
            driver.wait(100);
        }
        assertEquals(1, received.size());
        // The sender comes back as 1, the connection's key, and sessions stays empty because no
        // join came in.
        assertEquals(Integer.valueOf(1), senders.get(0));
        assertEquals("Ann", received.get(0).name);
        assertArrayEquals(new int[] {8}, received.get(0).coord.cards);
        assertEquals(0, session.sessions.size());
    }

    @Test
    public void searchListsAnAnnouncingHostOnceAndJoinsIt() throws Exception {
        driver.run("touch 640 400; touch 500 540");
        Listener search = (Listener) driver.activity.screen;
        // A MulticastClient set up by hand, with its own socket and loopback as its broadcast
        // address; it announces three times, 300 ms apart, yet the list ends with one entry.
        MulticastClient announcer = new MulticastClient();
        announcer.socket = new MulticastSocket();
        announcer.broadcast = InetAddress.getLoopbackAddress();
        driver.realTime = true;
        for (int i = 0; i < 3; i++) {
            announcer.handleMessage(Message.obtain(null, 1));
            driver.wait(300);
        }
        announcer.socket.close();
        assertEquals(1, search.list.players.size());
        assertEquals("127.0.0.1", search.list.players.valueAt(0).name);

        // Tapping the first row at (260, 55) stores the host's name as sessionName and then opens
        // a GameScreen.
        driver.touch(260, 55);
        assertEquals("127.0.0.1", driver.activity.bean.sessionName);
        driver.wait(300);
        assertTrue(driver.activity.screen instanceof GameScreen);
    }

    public static Request request(int type, String name) {
        Request request = ByteUtils.createRequest(type);
        request.name = name;
        request.code = 0xFF00FF00;
        return request;
    }

    /** The players list that the lobby queued for Ann when she joined. */
    public Request listForAnn;

    /** The host's table with Ann at 127.0.0.2 as player 2; requests wait unsent in the queue. */
    public CardGameScreen tableWithAnn() {
        driver.touch(640, 400);
        driver.touch(500, 410);
        Session session = driver.activity.bean.session;
        // Stops the running ClientTask and puts an unstarted one in its place, so requests for
        // players stay in session.sessions.
        session.client.running = false;
        session.client = new ClientTask(session);
        session.receive(request(1, "Ann"), "127.0.0.2");
        // Kept here before the start tap, because player 2's queued entry later holds other
        // requests.
        listForAnn = session.sessions.get(2).request;
        assertEquals(3, listForAnn.type);
        driver.touch(1150, 670);
        driver.wait(3000);
        return (CardGameScreen) driver.activity.screen;
    }

    /** Makes it Ann's turn to lead. */
    public int annLeads(CardGameScreen table) {
        // findSeat turns player id 2 into Ann's seat. With phase 2, an empty history and the turn
        // at that seat, nextPhase makes her lead: the table waits at stage 7 and Ann is sent a
        // state with stage 3.
        int seat = table.findSeat(2);
        table.round.phase = 2;
        table.round.history.clear();
        table.round.turnIndex = seat;
        table.nextPhase();
        return seat;
    }

    @Test
    public void theTableAppliesAValidMoveAndAnswersAnInvalidOneWithTheState() {
        CardGameScreen table = tableWithAnn();
        Session session = driver.activity.bean.session;
        int seat = annLeads(table);
        assertEquals(7, table.stage);
        assertEquals(3, session.sessions.get(2).request.data.stage);

        // Clearing the queue leaves only the reply to the next request to inspect.
        session.sessions.clear();
        Request wrong = request(5, "Ann");
        wrong.coord = new Coord();
        // A move with card -1 leaves the table at stage 7 and is answered with a type 4 state.
        wrong.coord.cards = new int[] {-1};
        session.receive(wrong, "127.0.0.2");
        assertEquals(7, table.stage);
        assertEquals(4, session.sessions.get(2).request.type);

        Request move = request(5, "Ann");
        move.coord = new Coord();
        // The first array of the first choice the table offered is a valid lead. After it the
        // table is at stage 3, lastEntry's seat is Ann's, and her hand is smaller by the number of
        // cards played.
        move.coord.cards = table.round.result.choices[0].tiles.get(0);
        int held = table.round.hands[seat].size();
        session.receive(move, "127.0.0.2");
        assertEquals(3, table.stage);
        assertEquals(seat, table.round.lastEntry.seat);
        assertEquals(held - move.coord.cards.length, table.round.hands[seat].size());
    }

    @Test
    public void aPlayerWhoJoinsGetsTheStateAndOneWhoLeavesBecomesARobot() {
        CardGameScreen table = tableWithAnn();
        Session session = driver.activity.bean.session;
        session.receive(request(1, "Bo"), "127.0.0.3");
        assertEquals("Bo", session.players.get(3).name);
        assertEquals(4, session.sessions.get(3).request.type);

        int seat = annLeads(table);
        // A type 2 request from Ann sets her seat's column to 2, removes her from players and puts
        // the table at stage 4. Within 300 ms a move is made from her seat and the stage moves on.
        session.receive(request(2, "Ann"), "127.0.0.2");
        assertEquals(2, table.seats[seat].column);
        assertEquals(4, table.stage);
        assertTrue(session.players.get(2) == null);
        driver.wait(300);
        assertTrue(table.round.lastEntry.seat == seat && table.stage != 4);
    }

    @Test
    public void aJoinedPlayerWaitsThenPlaysAtItsOwnTable() throws Exception {
        CardGameScreen table = tableWithAnn();
        Session host = driver.activity.bean.session;
        // roundTrip copies through bytes, so the joiner parses fresh objects instead of sharing
        // the host's; both copies are taken before host.close.
        Request players = RequestTest.roundTrip(listForAnn);
        annLeads(table);
        Request state = RequestTest.roundTrip(host.sessions.get(2).request);
        host.close();

        joiner = new Driver();
        joiner.run("touch 640 400; touch 500 540");
        ((Listener) joiner.activity.screen).onRequest(ByteUtils.createRequest(6), "127.0.0.1");
        joiner.run("wait 100; touch 260 55");
        GameScreen lobby = (GameScreen) joiner.activity.screen;
        Session session = joiner.activity.bean.session;
        // The same swap as on the host, so the joiner's moves stay queued in sessions for the test
        // to read.
        session.client.running = false;
        session.client = new ClientTask(session);
        session.sessions.clear();
        // The players list puts the lobby at stage 2 with Ann under key 2.
        session.receive(players, "127.0.0.1");
        assertEquals(2, lobby.stage);
        assertEquals("Ann", lobby.hud.players.get(2).name);

        session.receive(state, "127.0.0.1");
        // The back key during the fade to the table does not turn it into leaving.
        joiner.back();
        joiner.wait(3000);
        LevelScreen level = (LevelScreen) joiner.activity.screen;
        assertEquals(3, level.stage);
        // Reads the card codes of the sprites in slot 0 in order; they must match the hand in the
        // state that was sent.
        int[] hand = new int[level.slots[0].size()];
        for (int i = 0; i < hand.length; i++) {
            hand[i] = level.slots[0].get(i).cardIndex;
        }
        assertArrayEquals(state.data.hand, hand);

        StateManager choice = level.currentState();
        TileGroup group = choice.choices[choice.selectedIndex];
        // The expected cards are the selected choice's array at index kind. After the play tap,
        // the request queued for connection 1 must be a type 5 move with id 1 carrying exactly
        // those cards.
        int[] cards = group.tiles.get(group.kind);
        assertEquals(14, level.playButton.state);
        joiner.touch(780, 450);
        Request move = session.sessions.get(1).request;
        assertEquals(5, move.type);
        assertEquals(1, move.id);
        assertArrayEquals(cards, move.coord.cards);

        // Once the move is sent, touching a card offers no second one.
        CardSprite card = level.slots[0].lastElement();
        joiner.touch(card.posX + 10, card.posY + 10);
        assertEquals(0, level.playButton.state);

        // Leaving: a state replayed during the fade out does not keep the player at the table.
        joiner.back();
        // Waits up to 40 × 50 ms for stage 10 and then replays the state; after 3000 ms more, the
        // joiner must still end on LaunchScreen.
        for (int i = 0; i < 40 && level.stage != 10; i++) {
            joiner.wait(50);
        }
        assertEquals(10, level.stage);
        session.receive(state, "127.0.0.1");
        joiner.wait(3000);
        assertTrue(joiner.activity.screen instanceof LaunchScreen);
    }
}
