/*
 * Base for everything drawn on a screen: it keeps a position and a touch rectangle in design
 * units. Its draw helpers convert to pixels with ScreenScale, scaling coordinates by hand for
 * Drawables and scaling the whole canvas for shapes and text. Drawables are fetched by id through
 * a static loader taken from the bean, and paints come from the bean's TextPaintFactory.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import app.drawables.DrawableLoader;
import app.res.ScreenScale;

import com.game.core.GameBean;

/**
 * A sprite placed in design units of the 1280×752 board. Drawing scales to the view's pixels.
 */
public class GameObject {
    /**
     * Static and overwritten by every constructor, so the static loadDrawable uses the loader of
     * the bean given to the most recently built object.
     */
    public static DrawableLoader loader;
    public GameBean bean;
    public int posX;
    public int posY;
    public int state;
    /** The touch area {dx, dy, w, h}, relative to posX and posY. */
    public int[] rect = new int[4];

    public GameObject(GameBean bean) {
        this.bean = bean;
        loader = bean.drawables;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setPosition(int[] position) {
        posX = position[0];
        posY = position[1];
    }

    public void setRect(int[] rect) {
        // Keeps the caller's array, not a copy, so objects given the same array share one area.
        this.rect = rect;
    }

    public boolean contains(int x, int y) {
        int left = posX + rect[0];
        int top = posY + rect[1];
        // Bounds are half-open. With posX 640 and the swatch's {-230, -100, 460, 200}, x from 410
        // to 869 hits and 870 misses.
        return x >= left && x < left + rect[2] && y >= top && y < top + rect[3];
    }

    public Image getPaint(int id) {
        return bean.paints.getPaint(id);
    }

    public static Drawable loadDrawable(int id) {
        return loader.loadDrawable(id);
    }

    public void drawImage(Canvas canvas, int id, int x, int y) {
        Drawable drawable = loadDrawable(id);
        int left = (int) (x * ScreenScale.scaleX);
        int top = (int) (y * ScreenScale.scaleY);
        // Only the corner is scaled; the size is the drawable's intrinsic one in pixels.
        drawable.setBounds(left, top, left + drawable.getIntrinsicWidth(), top + drawable.getIntrinsicHeight());
        drawable.draw(canvas);
    }

    public void drawImageAlpha(Canvas canvas, int id, int x, int y, int alpha) {
        Drawable drawable = loadDrawable(id);
        drawable.setAlpha(alpha);
        drawImage(canvas, id, x, y);
        // Full opacity is restored so the alpha does not linger on this Drawable for later draws.
        drawable.setAlpha(255);
    }

    public void drawImageScaled(Canvas canvas, int id, int x, int y, int w, int h) {
        Drawable drawable = loadDrawable(id);
        drawable.setBounds((int) (x * ScreenScale.scaleX), (int) (y * ScreenScale.scaleY),
            (int) ((x + w) * ScreenScale.scaleX), (int) ((y + h) * ScreenScale.scaleY));
        drawable.draw(canvas);
    }

    /** A rectangle from its top-left corner. */
    public void drawImage(Canvas canvas, int x, int y, int w, int h, Paint paint) {
        // Converts corner to centre; for example x 100 and w 50 give cx 125 and halfW 25, so the
        // rectangle spans 100 to 150.
        fillRect(canvas, x + w / 2f, y + h / 2f, w / 2f, h / 2f, paint);
    }

    /** A rectangle from its centre and half extents. */
    public void fillRect(Canvas canvas, float cx, float cy, float halfW, float halfH, Paint paint) {
        canvas.save();
        canvas.scale(ScreenScale.scaleX, ScreenScale.scaleY);
        // Only an Image with mode 1 gets corners of radius 12 design units; any other paint draws
        // square.
        if (paint instanceof Image && ((Image) paint).mode == 1) {
            canvas.drawRoundRect(cx - halfW, cy - halfH, cx + halfW, cy + halfH, 12, 12, paint);
        } else {
            canvas.drawRect(cx - halfW, cy - halfH, cx + halfW, cy + halfH, paint);
        }
        canvas.restore();
    }

    public void drawText(Canvas canvas, String text, float x, float y, Paint paint) {
        canvas.save();
        canvas.scale(ScreenScale.scaleX, ScreenScale.scaleY);
        canvas.drawText(text, x, y, paint);
        canvas.restore();
    }

    /** Saves the canvas and clips it to a rectangle; the caller restores it. */
    public void clipArea(Canvas canvas, int x, int y, int w, int h) {
        // Every call adds one save level, so each needs its own restore or later drawing stays
        // clipped.
        canvas.save();
        canvas.clipRect(x * ScreenScale.scaleX, y * ScreenScale.scaleY, (x + w) * ScreenScale.scaleX, (y + h) * ScreenScale.scaleY);
    }
}
