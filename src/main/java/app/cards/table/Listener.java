/*
 * Collects game hosts from multicast announcements. A background MulticastClient reads UDP port
 * 19903 and calls onRequest, which posts each type 6 announcement to the main thread and adds the
 * sender's address once. Touching a listed host stores its address as bean.sessionName, stops the
 * client and moves to screen 5. Back stops the client and returns to screen 2.
 */
package app.cards.table;

import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;

import app.core.Screen;
import app.net.MulticastClient;
import app.net.PlayerInfo;
import app.net.Request;
import app.res.ResourceConfig;
import app.scene.PlayerListSprite;
import app.scene.StatusSprite;

import com.game.core.GameBean;

import java.io.IOException;
import java.net.MulticastSocket;

/**
 * Lists the hosts that announce a game on UDP 19903, by address; touching one joins it.
 */
public class Listener extends Screen {
    public MulticastClient client;
    public StatusSprite background;
    public PlayerListSprite list;

    public Listener(GameBean bean) {
        super(bean);
    }

    @Override
    public void init() {
        background = new StatusSprite(bean);
        list = new PlayerListSprite(bean);
        list.layout(ResourceConfig.frameRect, 100);
        list.setState(1);
        client = new MulticastClient();
        client.listener = this;
        // If the socket cannot be made, no thread starts and the list stays empty.
        try {
            client.socket = new MulticastSocket(19903);
            new Thread(client).start();
        } catch (IOException e) {
            Log.v("TEST", "Listener:" + e.toString());
        }
    }

    /** Called on the client's thread; the list changes on the main thread. */
    public void onRequest(Request request, String ip) {
        if (request.type == 6) {
            bean.handler.post(() -> {
                // A key of -1 means the address is not listed yet, so repeated announcements add
                // each host only once.
                if (list.findPlayerKey(ip) == -1) {
                    PlayerInfo host = new PlayerInfo();
                    // Ids run 1, 2, 3 in order of first announcement, since nothing here removes
                    // entries.
                    host.id = list.players.size() + 1;
                    host.name = ip;
                    host.color = 0xFFFFD54A;
                    list.players.put(host.id, host);
                    list.updateMaxScroll();
                }
            });
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        background.drawFrame(canvas);
        list.drawList(canvas);
    }

    @Override
    public void advanceGame() {
    }

    @Override
    public void onTouch(float x, float y, MotionEvent event) {
        PlayerInfo host = list.onTouch((int) x, (int) y, event.getAction());
        if (host != null) {
            // The entry's name is the host's address, so that address is what sessionName
            // receives.
            bean.sessionName = host.name;
            client.stop();
            bean.nextScreen = 5;
        }
    }

    @Override
    public void pingHost() {
        client.stop();
        bean.nextScreen = 2;
    }
}
