/*
 * Builds and caches the Image objects used for drawing text, keyed by a small integer ID. getPaint
 * looks the ID up in paintCache and, on a miss, constructs an Image with the arguments its case
 * lists. It then adjusts alignment, typeface, style or stroke where that case asks, and stores the
 * result. The cached object is shared, so a setting one caller changes on it is seen by every
 * other caller of that ID.
 */
package app.drawables;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.SparseArray;

import app.core.Image;

public class TextPaintFactory {
    
    public SparseArray<Image> paintCache = new SparseArray<>();
    
    /**
     * Returns the Image for paintId, creating it on first use. IDs outside 1 to 31 match no case,
     * so paint stays null and null is stored; every later call for such an ID misses again and
     * returns null.
     */
    public Image getPaint(int paintId) {
        Image paint = paintCache.get(paintId);
        if (paint == null) {
            switch (paintId) {
                
                case 1:
                    paint = new Image(255, 0, 0, 0);
                    break;
                case 2:
                    paint = new Image(255, 0, 0, 0, 40);
                    paint.setTextAlign(Paint.Align.RIGHT);
                    break;
                case 3:
                    paint = new Image(255, 107, 165, 15);
                    paint.mode = 1;
                    break;
                case 4:
                    paint = new Image(255, 255, 255, 255, 60);
                    paint.setTextAlign(Paint.Align.CENTER);
                    break;
                case 5:
                    paint = new Image(255, 190, 27, 65);
                    paint.mode = 1;
                    break;
                case 6:
                    paint = new Image(255, 255, 255, 255, 60);
                    paint.setTextAlign(Paint.Align.CENTER);
                    break;
                case 7:
                    paint = new Image(155, 0, 0, 0);
                    break;
                case 8:
                    paint = new Image(255, 255, 255, 255, 30);
                    paint.setTextAlign(Paint.Align.CENTER);
                    break;
                case 9:
                    paint = new Image(255, 255, 255, 255);
                    break;
                case 10:
                    paint = new Image(255, 0, 0, 0, 50);
                    paint.setTextAlign(Paint.Align.CENTER);
                    break;
                case 11:
                    paint = new Image(255, 254, 154, 6);
                    break;
                case 12:
                    paint = new Image(255, 0, 0, 0, 50);
                    paint.setTextAlign(Paint.Align.CENTER);
                    break;
                case 13:
                    paint = new Image(255, 0, 0, 0, 50);
                    paint.setTextAlign(Paint.Align.CENTER);
                    // font is declared inside case 13, but all cases of a switch share one block,
                    // so case 14 reuses the name by assigning it before use.
                    Typeface font = Typeface.MONOSPACE;
                    paint.setTypeface(font);
                    break;
                case 14:
                    paint = new Image(255, 0, 0, 0, 40);
                    font = Typeface.DEFAULT;
                    paint.setTypeface(font);
                    break;
                case 15:
                    paint = new Image(255, 254, 154, 6, 60);
                    paint.setTextAlign(Paint.Align.CENTER);
                    break;
                case 16:
                    paint = new Image(255, 255, 255, 255, 60);
                    paint.setTextAlign(Paint.Align.CENTER);
                    // Whatever the constructor arguments set, setARGB then fixes the colour to
                    // opaque black. STROKE with width 10 makes glyphs draw as outlines rather than
                    // filled shapes. Cases 18, 20 and 22 repeat these steps with their own sizes
                    // and widths.
                    paint.setARGB(255, 0, 0, 0);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(10f);
                    break;
                case 17:
                    paint = new Image(255, 254, 154, 6, 60);
                    paint.setTextAlign(Paint.Align.CENTER);
                    break;
                case 18:
                    paint = new Image(255, 255, 255, 255, 60);
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setARGB(255, 0, 0, 0);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(10f);
                    break;
                case 19:
                    paint = new Image(255, 255, 255, 255, 50);
                    paint.setTextAlign(Paint.Align.CENTER);
                    break;
                case 20:
                    paint = new Image(255, 0, 0, 0, 50);
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setARGB(255, 0, 0, 0);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(5f);
                    break;
                case 21:
                    paint = new Image(255, 0, 210, 255, 80);
                    paint.setTextAlign(Paint.Align.LEFT);
                    break;
                case 22:
                    paint = new Image(255, 255, 255, 255, 80);
                    paint.setTextAlign(Paint.Align.LEFT);
                    paint.setARGB(255, 0, 0, 0);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(10f);
                    break;
                case 23:
                    paint = new Image(255, 0, 0, 0);
                    break;
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                    // alpha drops by 30 for each step above 24: 24 gives 255, 25 gives 225 and 31
                    // gives 255 − 7 × 30 = 45. It is passed as the first constructor argument,
                    // with zeros for the other three.
                    int alpha = 255 - (paintId - 24) * 30; //fade out
                    paint = new Image(alpha, 0, 0, 0);
                    break;
            }
            paintCache.put(paintId, paint);
        }
        return paint;
    }
}
