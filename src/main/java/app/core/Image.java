/*
 * A Paint with antialiasing always on, built from a colour int, from ARGB parts, or from ARGB
 * parts plus a text size; mode is read by GameObject.fillRect.
 */
package app.core;

import android.graphics.Paint;

/**
 * A paint in design units. mode 1 makes GameObject.fillRect round its corners.
 */
public class Image extends Paint {
    public int mode;

    public Image(int color) {
        super(Paint.ANTI_ALIAS_FLAG);
        setColor(color);
    }

    public Image(int a, int r, int g, int b) {
        super(Paint.ANTI_ALIAS_FLAG);
        setARGB(a, r, g, b);
    }

    public Image(int a, int r, int g, int b, int textSize) {
        this(a, r, g, b);
        setTextSize(textSize);
    }
}
