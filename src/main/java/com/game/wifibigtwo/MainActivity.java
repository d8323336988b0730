/*
 * Hosts the game in one custom View and drives it with a Runnable that reposts itself on the
 * main-thread handler. The loop starts at the view's first size. Every 50 ms it switches screens
 * when bean.nextScreen changes, feeds onUpdate the elapsed time, calls advanceGame once 150 ms
 * have gathered and requests a redraw. Touches arrive converted to design units, and back and
 * message 8 go to the current screen.
 */
package com.game.wifibigtwo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.core.Screen;
import app.drawables.ViewFactory;
import app.res.ResourceConfig;
import app.res.ScreenScale;

import com.game.core.GameBean;

/**
 * Shows the current screen full-screen and runs it on the main thread.
 */
public class MainActivity extends Activity implements Handler.Callback, Runnable {
    public GameBean bean;
    public ViewFactory views;
    public Screen screen;
    public int screenId;
    public GameView view;
    public long lastTick;
    public long sinceAdvance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new instance is not kept; screens read ResourceConfig's static fields.
        new ResourceConfig(getResources());
        bean = new GameBean(this, new Handler(Looper.getMainLooper(), this));
        views = new ViewFactory(bean);
        view = new GameView(this);
        setContentView(view);
    }

    /** One tick: a screen change, onUpdate, advanceGame every 150 ms, and a redraw. */
    @Override
    public void run() {
        long now = SystemClock.uptimeMillis();
        if (bean.nextScreen != screenId) {
            screenId = bean.nextScreen;
            screen = views.getView(screenId);
            screen.stage = 0;
            screen.init();
        }
        screen.onUpdate(now - lastTick);
        sinceAdvance += now - lastTick;
        lastTick = now;
        // Reset to 0 rather than reduced by 150, so lateness is not carried over; with 50 ms
        // ticks, advanceGame runs about every third tick.
        if (sinceAdvance >= 150) {
            sinceAdvance = 0;
            screen.advanceGame();
        }
        view.invalidate();
        // Each tick posts the next one, 50 ms after this tick's work ends.
        bean.handler.postDelayed(this, 50);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 8) {
            screen.onTimer(8);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the activity; each screen decides what back
        // does.
        screen.pingHost();
    }

    @Override
    public void onDestroy() {
        // Removing the pending tick stops the loop.
        bean.handler.removeCallbacks(this);
        super.onDestroy();
    }

    public class GameView extends View {
        public GameView(Context context) {
            super(context);
        }

        /** The first size starts the ticks, since drawables are scaled to it. */
        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            ScreenScale.setSize(w, h);
            // Only the first size starts the loop; later sizes just rescale.
            if (screen == null) {
                lastTick = SystemClock.uptimeMillis();
                // Any pending tick is removed first, so two loops are not started at once.
                bean.handler.removeCallbacks(MainActivity.this);
                bean.handler.post(MainActivity.this);
            }
        }

        @Override
        public void onDraw(Canvas canvas) {
            if (screen != null) {
                screen.onDraw(canvas);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (screen != null) {
                // Pixels become design units; for example x 960 at scaleX 1.5 gives 640.
                screen.onTouch(event.getX() / ScreenScale.scaleX, event.getY() / ScreenScale.scaleY, event);
            }
            return true;
        }
    }
}
