package app.cards.table;

import android.graphics.Canvas;
import android.view.MotionEvent;

import app.core.Screen;
import app.net.GameListener;
import app.net.Request;
import app.net.Session;
import app.net.SessionInfo;
import app.res.ResourceConfig;
import app.scene.FadeOverlay;
import app.scene.PlayerListSprite;
import app.scene.RadialSprite;
import app.scene.RecordsView;
import app.scene.StatusSprite;

import app.util.ByteUtils;
import com.game.core.GameBean;

/**
 * Screen that joins a networked game session and handles
 * the user input while waiting for it.
 */
public class GameScreen extends Screen implements GameListener {

    public Session session;
    public StatusSprite backdrop;
    public PlayerListSprite hud;
    public RecordsView banner;
    public FadeOverlay timer;
    public RadialSprite meter;
    /**
     * Counts advanceGame calls made in stage 4 before the fade starts.
     */
    public int ticks;

    public GameScreen(GameBean b) {
        super(b);
    }

    /**
     * Initialises sprites for the table.
     */
    @Override
    public void init() {
        session = bean.session;
        backdrop = new StatusSprite(bean);
        hud = new PlayerListSprite(bean);
        hud.layout(ResourceConfig.frameRectTall, 100);
        hud.setState(1);
        meter = new RadialSprite(bean);
        meter.setRect(ResourceConfig.statusRect);
        banner = new RecordsView(bean);
        banner.setRecords(bean.records);
        banner.setState(1);
        timer = new FadeOverlay(bean);
        timer.setState(3);
    }

    @Override
    public void onDraw(Canvas cv) {
        backdrop.drawFrame(cv);
        hud.drawList(cv);
        banner.draw(cv);
        meter.drawDots(cv);
        timer.draw(cv);
    }

    @Override
    public void onUpdate(long time) {
        meter.updateDots();
        timer.update(time);
    }

    @Override
    public void onIdle(int interval) {

    }

    @Override
    public void onTimer(int code) {
        // Sends request 2 and moves to stage 4, where advanceGame waits five calls before the fade
        // starts.
        if (code == 8) {
            meter.setState(1);
            Request r = ByteUtils.createRequest(2);
            r.id = 1;
            session.send(r);
            stage = 4;
        }
    }

    @Override
    public void onTouch(float fx, float fy, MotionEvent e) {
        // A touch or pingHost in stage 3 both start the fade and move to 5, so whichever comes
        // first ends the wait.
        if (stage == 3 && e.getAction() == MotionEvent.ACTION_DOWN) {
            timer.setState(1);
            stage = 5;
        }
    }

    @Override
    public void pingHost() {
        if (stage == 3) {
            timer.setState(1);
            stage = 5;
        } else if (stage != 4 && stage != 5 && stage != 6) {
            bean.handler.sendEmptyMessage(8);
        }
    }

    @Override
    public void advanceGame() {
        // 0 opens the session, 1 waits for a players list, 2 has players, 3 waits for input after
        // code 2, 4 and 5 lead to screen 2, 6 leads to screen 7.
        if (stage == 0) {
            session.listener = this;
            SessionInfo si = new SessionInfo();
            si.host = bean.sessionName;
            si.type = 1;
            si.id = 1;
            session.connections.put(1, si);
            session.open();
            Request r = ByteUtils.createRequest(1);
            r.name = bean.playerName;
            r.code = bean.playerCode;
            r.id = 1;
            session.send(r);
            meter.setState(3);
            stage = 1;
        } else if (stage == 4) {
            if (ticks < 5) {
                ticks += 1;
            } else {
                timer.setState(1);
                stage = 5;
            }
        } else if (stage == 5) {
            // Waits for the overlay to reach state 2 before resetting and switching screens.
            if (timer.state == 2) {
                session.close();
                bean.nextScreen = 2;
            }
        } else if (stage == 6 && timer.state == 2) {
            bean.nextScreen = 7;
        }
    }

    @Override
    public void onRequest(Request request, int senderId) {
        int code = request.type;
        // Only requests from the host (1) are acted on; the rest are ignored.
        if (senderId == 1) {
            if (code == 3) {
                hud.players = request.players;
                hud.updateMaxScroll();
                // A players list moves to stage 2 only from stage 1; later lists just refresh the
                // HUD.
                if (stage == 1) {
                    meter.setState(0);
                    stage = 2;
                }
            } else if (code == 2) {
                meter.setState(2);
                session.close();
                stage = 3;
            } else if (code == 4) {
                session.players = request.players;
                StateCache cache = bean.stateCache;
                // count is zeroed before the put, so the snapshot lands under key 0, the same as
                // currentKey, and getCurrentState returns it.
                cache.currentKey = 0;
                cache.count = 0;
                cache.limit = 0;
                cache.entries.clear();
                cache.entries.put(cache.count, request.data);
                cache.count += 1;
                timer.setState(1);
                stage = 6;
            }
        }
    }
}
