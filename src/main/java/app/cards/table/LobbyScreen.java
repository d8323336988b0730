/*
 * Runs the host side of a game before it starts. init resets the shared Session, seats the host as
 * player 1, opens the TCP server and builds a multicast announcer on its own HandlerThread, which
 * advanceGame pokes on a tick count. Joins and leaves arrive through onRequest, which edits the
 * players map that the on-screen list also reads, then rebroadcasts it. Back sends a leave to
 * every peer, waits a few ticks, then stops the announcer, closes the session and returns to the
 * menu.
 */
package app.cards.table;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.MotionEvent;

import app.core.Screen;
import app.net.GameListener;
import app.net.MulticastClient;
import app.net.PlayerInfo;
import app.net.Request;
import app.net.Session;
import app.res.ResourceConfig;
import app.scene.BlinkSprite;
import app.scene.LabelView;
import app.scene.PlayerListSprite;
import app.scene.RecordsView;
import app.scene.StatusSprite;
import app.util.ByteUtils;

import com.game.core.GameBean;

import java.io.IOException;
import java.net.MulticastSocket;

/**
 * The host's lobby: the players who joined, the records, the options, and start. It offers the
 * game on the network while it is open.
 */
public class LobbyScreen extends Screen implements GameListener {
    public Session session;
    public StatusSprite background;
    public PlayerListSprite list;
    public RecordsView records;
    public BlinkSprite start;
    public BlinkSprite cards;
    public BlinkSprite passRule;
    public LabelView cardLabel;
    public LabelView passLabel;
    public int ticks;

    public LobbyScreen(GameBean bean) {
        super(bean);
    }

    @Override
    public void init() {
        session = bean.session;
        // close empties players and connections, so the host is the only player when the session
        // reopens.
        session.close();
        session.listener = this;
        PlayerInfo host = new PlayerInfo();
        host.id = 1;
        host.name = bean.playerName;
        host.color = bean.playerCode;
        // The host takes id 1; Session.receive hands out ids from 2 up to peers.
        session.players.put(1, host);
        session.open();

        bean.service = new MulticastClient();
        try {
            // No port is given, so the socket takes any free local port.
            bean.service.socket = new MulticastSocket();
        } catch (IOException e) {
            Log.v("TEST", "Lobby announcer:" + e.toString());
        }
        HandlerThread thread = new HandlerThread("announcer");
        thread.start();
        // bean.service is the Handler's callback, so message 1 from advanceGame is handled on the
        // announcer thread, off the main thread.
        bean.service.handler = new Handler(thread.getLooper(), bean.service);

        background = new StatusSprite(bean);
        list = new PlayerListSprite(bean);
        list.layout(ResourceConfig.frameRect, 100);
        // The list reads the session's own map, so joins and leaves show without copying.
        list.players = session.players;
        list.setState(1);
        records = new RecordsView(bean);
        records.setRecords(bean.records);
        records.setState(1);
        start = LaunchScreen.button(bean, 2, ResourceConfig.wideSize);
        cards = LaunchScreen.button(bean, 3, new int[] {540, 420});
        passRule = LaunchScreen.button(bean, 4, new int[] {540, 530});
        cardLabel = new LabelView(bean);
        cardLabel.setPosition(new int[] {1020, 490});
        cardLabel.setState(bean.useCardSetA ? 6 : 5);
        passLabel = new LabelView(bean);
        passLabel.setPosition(new int[] {1020, 600});
        passLabel.setState(bean.strictMode ? 3 : 4);
        ticks = 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        background.drawFrame(canvas);
        list.drawList(canvas);
        records.draw(canvas);
        start.drawState(canvas);
        cards.drawState(canvas);
        passRule.drawState(canvas);
        cardLabel.draw(canvas);
        passLabel.draw(canvas);
    }

    /** Announces the game about once a second; after back, closes and returns to the menu. */
    @Override
    public void advanceGame() {
        ticks++;
        if (stage == 9) {
            // More than 5 ticks of 150 ms, about 900 ms, pass before close. close clears the send
            // queue, so closing at once would drop the leave requests still waiting.
            if (ticks > 5) {
                bean.service.stop();
                session.close();
                bean.nextScreen = 2;
            }
        } else if (ticks % 7 == 0) {
            bean.service.handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onTouch(float x, float y, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN || stage == 9) {
            return;
        }
        if (start.contains((int) x, (int) y)) {
            bean.nextScreen = 6;
        } else if (cards.contains((int) x, (int) y)) {
            bean.useCardSetA = !bean.useCardSetA;
            cardLabel.setState(bean.useCardSetA ? 6 : 5);
        } else if (passRule.contains((int) x, (int) y)) {
            bean.strictMode = !bean.strictMode;
            passLabel.setState(bean.strictMode ? 3 : 4);
        }
    }

    @Override
    public void pingHost() {
        // The guard keeps a second back press from resending the leave or restarting the wait.
        if (stage != 9) {
            session.broadcast(ByteUtils.createRequest(2));
            ticks = 0;
            stage = 9;
        }
    }

    /** A join (1) adds the player and a leave (2) removes it; both send the players list to all. */
    @Override
    public void onRequest(Request request, int senderId) {
        // A repeated join from the same id overwrites that player's entry.
        if (request.type == 1) {
            PlayerInfo player = new PlayerInfo();
            player.id = senderId;
            player.name = request.name;
            player.color = request.code;
            session.players.put(senderId, player);
        } else if (request.type == 2) {
            session.players.remove(senderId);
            // Dropping the connection as well means the next request from that address gets a
            // fresh id in Session.receive.
            session.connections.remove(senderId);
        } else {
            // Other request types change nothing and are not rebroadcast.
            return;
        }
        list.updateMaxScroll();
        Request players = ByteUtils.createRequest(3);
        // The whole shared map is attached and broadcast to every connection, the newcomer
        // included.
        players.players = session.players;
        session.broadcast(players);
    }
}
