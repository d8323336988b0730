/*
 * Base for each screen MainActivity runs. On a switch the activity zeroes stage and calls init.
 * Every 50 ms tick it calls onUpdate, every 150 ms advanceGame, and it redraws through onDraw.
 * Touches in design units and the back key are routed here.
 */
package app.core;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.game.core.GameBean;

/**
 * One screen of the game. stage is its own state machine, set to 0 before each init().
 */
public abstract class Screen {
    public GameBean bean;
    public int stage;

    public Screen(GameBean bean) {
        this.bean = bean;
    }

    public abstract void init();

    public abstract void onDraw(Canvas canvas);

    /** Called every tick with the milliseconds since the last one. */
    public void onUpdate(long time) {
    }

    /** Called every 150 ms. */
    public abstract void advanceGame();

    public abstract void onTouch(float x, float y, MotionEvent event);

    /** The back key. */
    public void pingHost() {
    }

    public void onTimer(int code) {
    }

    public void onIdle(int interval) {
    }
}
