/*
 * Shows the title and moves to screen 2 on the first touch-down or once 20 advances have passed;
 * at 150 ms per advance that is 3 seconds.
 */
package app.cards.table;

import android.graphics.Canvas;
import android.view.MotionEvent;

import app.core.Screen;
import app.scene.StatusSprite;

import com.game.core.GameBean;

/**
 * The title; a touch or three seconds lead to the menu.
 */
public class TitleScreen extends Screen {
    public StatusSprite title;
    public int ticks;

    public TitleScreen(GameBean bean) {
        super(bean);
    }

    @Override
    public void init() {
        title = new StatusSprite(bean);
        title.setState(2);
        ticks = 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        title.drawFrame(canvas);
    }

    @Override
    public void advanceGame() {
        ticks++;
        // The >= test keeps requesting screen 2 on every later tick until the activity switches,
        // which only sets the same value again.
        if (ticks >= 20) {
            bean.nextScreen = 2;
        }
    }

    @Override
    public void onTouch(float x, float y, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            bean.nextScreen = 2;
        }
    }
}
