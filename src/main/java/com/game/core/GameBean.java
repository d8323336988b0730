/*
 * One shared context built by MainActivity and handed to every screen and sprite. It holds the
 * drawing helpers, the main-thread handler, one Session reused across lobbies, the records, and
 * the player's name, colour and options. nextScreen is the switch the activity polls each tick.
 */
package com.game.core;

import android.content.Context;
import android.os.Handler;

import app.cards.table.RecordList;
import app.cards.table.StateCache;
import app.drawables.DrawableLoader;
import app.drawables.TextPaintFactory;
import app.net.MulticastClient;
import app.net.Session;

/**
 * What every screen shares: drawing, the network, the records and the player's options.
 */
public class GameBean {
    public Context context;
    public DrawableLoader drawables;
    public TextPaintFactory paints = new TextPaintFactory();
    /** Message 8 reaches the current screen's onTimer(8). */
    public Handler handler;
    public Session session = new Session();
    public RecordList records = new RecordList();
    public StateCache stateCache = new StateCache();
    /** The host's announcer while a game is offered. */
    public MulticastClient service;
    /** The address of the host to join. */
    public String sessionName;
    public String playerName = "Player";
    public int playerCode = 0xFF2E7D32;
    /**
     * The activity's screenId starts at 0, so this 1 makes the first tick load screen 1.
     */
    public int nextScreen = 1;
    public boolean useCardSetA = true;
    public boolean strictMode = true;

    public GameBean(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        drawables = new DrawableLoader(context);
    }
}
