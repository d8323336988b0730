/*
 * Drives the running MainActivity under Robolectric the way a user would. Time moves only when
 * wait advances the main looper in 50 ms slices, so every action ends with a wait that lets the
 * screen react. With realTime set, wait also sleeps, so other threads get wall-clock time. Touches
 * are given in board units and scaled by ScreenScale before dispatch, and dialogs are reached as
 * the latest ShadowDialog, with find searching their views. run turns a semicolon-separated script
 * into these same calls, and Play and the tests use it.
 */
package com.game.wifibigtwo;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.cards.table.CardGameScreen;
import app.cards.table.ColorPickerDialog;
import app.cards.table.LevelScreen;
import app.core.Screen;
import app.scene.HighlightSprite;
import app.res.ScreenScale;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Runs the app as a person would: touches in board units, the back key, typing into the name
 * dialog, picking a colour, and screenshots in target/screens/.
 */
public class Driver {
    /**
     * Built and set up in the constructor; tests read its screen, view and bean to see the app's
     * state.
     */
    public MainActivity activity;
    /** Also waits in real time, so that the network threads can answer. */
    public boolean realTime;

    public Driver() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the first 100 ms of looper work run, so the first screen is in place before a test
        // looks at it.
        wait(100);
    }

    public void wait(int ms) {
        // Runs in 50 ms slices, so ms is rounded up to the next multiple of 50: wait(120) runs
        // three slices, 150 ms in all, and wait(0) runs none.
        for (int t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (realTime) {
                try {
                    // Sleeping in step with the fake clock gives real threads time to deliver
                    // results, which the next idle slice then handles.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // Rethrown unchecked so callers need no throws clause; the running test then
                    // fails.
                    throw new RuntimeException(e);
                }
            }
        }
    }

    public void send(View view, int action, float x, float y) {
        // Down time and event time are both 0. The event comes from obtain, so it is recycled
        // after dispatch.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    public void touch(int x, int y) {
        // Board units are multiplied by ScreenScale.scaleX and scaleY to get view pixels, and a
        // down then an up at the same point makes one tap.
        send(activity.view, MotionEvent.ACTION_DOWN, x * ScreenScale.scaleX, y * ScreenScale.scaleY);
        send(activity.view, MotionEvent.ACTION_UP, x * ScreenScale.scaleX, y * ScreenScale.scaleY);
        wait(200);
    }

    public void back() {
        // Calls the activity's back handling directly instead of sending a key event.
        activity.onBackPressed();
        wait(200);
    }

    /** Types into the name dialog and confirms it, or cancels it when text is null. */
    public void type(String text) {
        // The cast assumes the latest dialog is an AlertDialog; any other dialog makes it throw.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (text == null) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        } else {
            ((EditText) find(dialog.getWindow().getDecorView(), EditText.class)).setText(text);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        wait(200);
    }

    /** Touches the colour wheel's ring at this angle, then the chosen colour in its centre. */
    public void pick(double degrees) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ColorPickerDialog.ColorWheelView wheel =
            (ColorPickerDialog.ColorWheelView) find(dialog.getWindow().getDecorView(), ColorPickerDialog.ColorWheelView.class);
        // The touch lands at a distance from the centre equal to the wheel's radius plus the ring
        // paint's stroke width.
        float ring = wheel.radius + wheel.wheelPaint.getStrokeWidth();
        // The angle is measured from the positive x axis, and screen y grows downward, so 90
        // degrees is straight below the centre.
        float x = wheel.centerX + ring * (float) Math.cos(Math.toRadians(degrees));
        float y = wheel.centerY + ring * (float) Math.sin(Math.toRadians(degrees));
        send(wheel, MotionEvent.ACTION_DOWN, x, y);
        send(wheel, MotionEvent.ACTION_UP, x, y);
        // The second tap is at the exact centre, where the chosen colour is confirmed.
        send(wheel, MotionEvent.ACTION_DOWN, wheel.centerX, wheel.centerY);
        send(wheel, MotionEvent.ACTION_UP, wheel.centerX, wheel.centerY);
        wait(200);
    }

    /**
     * Plays the player's turns at either table with Play, or Pass where Play is not offered, until
     * the result board shows.
     */
    public Screen playRound() {
        // Holds the screen present at the start, so the loop keeps reading this object even if the
        // activity moves on.
        Screen table = activity.screen;
        boolean host = table instanceof CardGameScreen;
        // The cap of 3000 passes stops a stuck game from looping forever. The host table stops at
        // stage 6 and the joined table at stage 4.
        for (int i = 0; i < 3000 && table.stage != (host ? 6 : 4); i++) {
            HighlightSprite play = host ? ((CardGameScreen) table).playButton : ((LevelScreen) table).playButton;
            // Outside stage 2 on the host table or stage 3 on the joined one, it only lets 150 ms
            // pass for robots or the network to act.
            if (table.stage != (host ? 2 : 3)) {
                wait(150);
            } else if (play.state == 14) {
                // When the play button's state is 14 it taps (780, 450), the point the other tests
                // also tap to play; otherwise it taps (500, 450).
                touch(780, 450);
            } else {
                touch(500, 450);
            }
        }
        return table;
    }

    /**
     * Searches depth-first in child order and returns the view itself if it matches, so the first
     * match in tree order wins. It returns null when nothing matches.
     */
    public static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen, and an open dialog beside it, as PNG files. */
    public void shot(String name) throws Exception {
        save(activity.view, name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            save(dialog.getWindow().getDecorView(), name + "-dialog");
        }
    }

    public static void save(View view, String name) throws Exception {
        // The bitmap takes the view's laid-out size; a view with zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory of the test run, and the folder
        // is created on each call if absent.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Runs steps such as "touch 500 410; wait 1000; type Ann; pick 90; back; shot menu". */
    public void run(String steps) throws Exception {
        // Each step is split at its first space into a verb and the rest. Unknown verbs are
        // skipped without error, and a verb that needs an argument but has none throws.
        for (String step : steps.split(";")) {
            String[] w = step.trim().split(" ", 2);
            if (w[0].equals("touch")) {
                // Coordinates may be separated by one or more spaces: "touch 500  410" gives 500
                // and 410.
                String[] xy = w[1].trim().split(" +");
                touch(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
            } else if (w[0].equals("wait")) {
                wait(Integer.parseInt(w[1].trim()));
            } else if (w[0].equals("type")) {
                // Only the first space after the verb is removed, so "type  Ann" with two spaces
                // types " Ann".
                type(w[1]);
            } else if (w[0].equals("cancel")) {
                type(null);
            } else if (w[0].equals("pick")) {
                pick(Double.parseDouble(w[1]));
            } else if (w[0].equals("round")) {
                playRound();
            } else if (w[0].equals("back")) {
                back();
            } else if (w[0].equals("shot")) {
                shot(w[1].trim());
            }
        }
    }
}
