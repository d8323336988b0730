/*
 * Draws the menu and turns touch-downs into actions. The create and search buttons set the screen
 * the activity loads next, the name button opens a text dialog, and the swatch opens a colour
 * picker. The dialog and the picker both write back into the shared bean, where the lobby later
 * reads the player's name and colour. Each also updates its own on-screen copy, so the menu shows
 * the change at once.
 */
package app.cards.table;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.EditText;

import app.core.Image;
import app.core.Screen;
import app.res.ResourceConfig;
import app.scene.BlinkSprite;
import app.scene.LabelView;
import app.scene.StatusSprite;

import com.game.core.GameBean;

/**
 * The menu: create a game, search for one, the player's name and colour.
 */
public class LaunchScreen extends Screen implements ColorPickerDialog.ColorListener {
    public StatusSprite background;
    public BlinkSprite create;
    public BlinkSprite search;
    public BlinkSprite name;
    public BlinkSprite swatch;
    public LabelView nameLabel;

    public LaunchScreen(GameBean bean) {
        super(bean);
    }

    /** A 230×100 BlinkSprite button. */
    public static BlinkSprite button(GameBean bean, int state, int[] position) {
        // Buttons differ only in state and position; every one gets the same touch area array,
        // ResourceConfig.buttonRect, and setRect keeps that reference.
        BlinkSprite button = new BlinkSprite(bean);
        button.setPosition(position);
        button.setRect(ResourceConfig.buttonRect);
        button.setState(state);
        return button;
    }

    @Override
    public void init() {
        background = new StatusSprite(bean);
        // setPosition reads only the first two entries of each ResourceConfig array passed here.
        create = button(bean, 7, ResourceConfig.cardAreaSize);
        search = button(bean, 9, ResourceConfig.boardSize);
        name = button(bean, 5, ResourceConfig.tableSize);
        // State 6 fills a panel centred on its position, 230 and 100 to each side.
        swatch = new BlinkSprite(bean);
        swatch.setPosition(ResourceConfig.wideSize);
        swatch.setRect(new int[] {-230, -100, 460, 200});
        // The swatch keeps this one Image, and onColorSelected recolours it in place, so the panel
        // follows the choice without being rebuilt.
        swatch.blinkPaint = new Image(bean.playerCode);
        swatch.blinkPaint.mode = 1;
        swatch.setState(6);
        nameLabel = new LabelView(bean);
        nameLabel.setPosition(ResourceConfig.panelSize);
        // Copied once here; the name dialog keeps it in step with bean.playerName afterwards.
        nameLabel.text = bean.playerName;
        nameLabel.setState(2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        background.drawFrame(canvas);
        create.drawState(canvas);
        search.drawState(canvas);
        name.drawState(canvas);
        swatch.drawState(canvas);
        nameLabel.draw(canvas);
    }

    @Override
    public void advanceGame() {
    }

    @Override
    public void onTouch(float x, float y, MotionEvent event) {
        // Moves and releases are ignored, so one press acts only once.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        }
        if (create.contains((int) x, (int) y)) {
            bean.nextScreen = 4;
        } else if (search.contains((int) x, (int) y)) {
            bean.nextScreen = 3;
        } else if (name.contains((int) x, (int) y)) {
            EditText edit = new EditText(bean.context);
            edit.setText(bean.playerName);
            new AlertDialog.Builder(bean.context).setTitle(ResourceConfig.nameLabel).setView(edit)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Surrounding spaces are trimmed and a blank entry keeps the old name; for
                    // example "  " trims to "" and is dropped.
                    String text = edit.getText().toString().trim();
                    if (text.length() > 0) {
                        bean.playerName = text;
                        nameLabel.text = text;
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
        } else if (swatch.contains((int) x, (int) y)) {
            new ColorPickerDialog(bean.context, this, bean.playerCode).show();
        }
    }

    @Override
    public void onColorSelected(int color) {
        bean.playerCode = color;
        swatch.blinkPaint.setColor(color);
    }
}
