/*
 * Turns small integer IDs into Drawables for the app's images. Each resource is decoded once and
 * the result is kept in a per-ID cache. loadDrawable checks drawableCache first. On a miss its
 * switch picks a resource and a transform, and loadScaledDrawable, loadFlippedDrawable or the
 * inline rotate branch builds a Matrix and decodes the resource with the shared decodeOptions. All
 * of them then pass to createDrawable, which applies the matrix, wraps the new bitmap in a
 * BitmapDrawable and frees the decoded source when it is no longer needed. Scaling reads
 * ScreenScale.scaleX and scaleY at decode time, so those values must be set before the first
 * request for an ID.
 */
package app.drawables;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.game.wifibigtwo.R;

import app.res.ScreenScale;

/**
 * Each instance holds its own cache, so two loaders decode the same ID twice. Nothing here ever
 * removes an entry, so every loaded bitmap stays referenced for as long as the loader is.
 */
public class DrawableLoader {
    
    /**
     * Decode settings passed to every BitmapFactory.decodeResource call in this class; the
     * constructor fills them in before any load can run. The field is public and shared, so a
     * change made through it affects every later decode.
     */
    public BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    
    /**
     * Maps an ID to the Drawable built for it. Every caller of that ID gets the same instance, so
     * changing its bounds, alpha or other state is seen by every other user of it.
     */
    public SparseArray<Drawable> drawableCache;
    
    /**
     * Supplies getDrawable and the Resources used both for decoding and for each BitmapDrawable's
     * density.
     */
    public Context context;
    
    public DrawableLoader(Context context) {
        // Asks the decoder for RGB_565, 2 bytes per pixel with no alpha channel, which is half the
        // memory of ARGB_8888. It is only a preference: the decoder may still pick another config,
        // for example for an image with per-pixel alpha.
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        // The purgeable and input-shareable flags ride along with every decode through
        // decodeOptions; recent Android versions ignore them.
        decodeOptions.inPurgeable = true;
        decodeOptions.inInputShareable = true;
        this.context = context;
        drawableCache = new SparseArray<>();
    }
    
    /**
     * Looks up drawableId in drawableCache and, on a miss, picks a resource and a transform in the
     * switch, builds the drawable and caches it before returning. Calls after the first for an ID
     * cost only a SparseArray binary search and never read ScreenScale again.
     */
    public Drawable loadDrawable(int drawableId) {
        Drawable drawable = drawableCache.get(drawableId);
        if (drawable == null) {
            switch (drawableId) {
                // -1 is the one case that skips the matrix helpers: ground comes back from
                // Context.getDrawable at its resource size, while ID 1 decodes the same resource
                // and scales it.
                case -1:
                    drawable = context.getDrawable(R.drawable.ground);
                    break;
                case 1:
                    drawable = loadScaledDrawable(R.drawable.ground);
                    break;
                // From 2 up to 168 every case decodes one raw resource and scales it by
                // ScreenScale, except 130, which also rotates, and 139 and 143, which mirror.
                case 2:
                    drawable = loadScaledDrawable(R.raw.green);
                    break;
                case 3:
                    drawable = loadScaledDrawable(R.raw.logo);
                    break;
                case 4:
                    drawable = loadScaledDrawable(R.raw.icon_logo);
                    break;
                case 5:
                    drawable = loadScaledDrawable(R.raw.title);
                    break;
                case 6:
                    drawable = loadScaledDrawable(R.raw.lobby_card);
                    break;
                case 7:
                    drawable = loadScaledDrawable(R.raw.lobby_pass);
                    break;
                case 8:
                    drawable = loadScaledDrawable(R.raw.start);
                    break;
                case 9:
                    drawable = loadScaledDrawable(R.raw.fb);
                    break;
                case 10:
                    drawable = loadScaledDrawable(R.raw.youtube);
                    break;
                case 11:
                    drawable = loadScaledDrawable(R.raw.name);
                    break;
                case 12:
                    drawable = loadScaledDrawable(R.raw.create);
                    break;
                case 13:
                    drawable = loadScaledDrawable(R.raw.join);
                    break;
                case 14:
                    drawable = loadScaledDrawable(R.raw.question);
                    break;
                case 15:
                    drawable = loadScaledDrawable(R.raw.search);
                    break;
                case 16:
                    drawable = loadScaledDrawable(R.raw.book);
                    break;
                case 17:
                    drawable = loadScaledDrawable(R.raw.icon_book);
                    break;
                // IDs 18 to 69 walk b_a01 to b_d13 in order, in four runs of thirteen, so ID = 18
                // + 13 × run + (number − 1). For example, b_c05 is 18 + 26 + 4 = 48.
                case 18:
                    drawable = loadScaledDrawable(R.raw.b_a01);
                    break;
                case 19:
                    drawable = loadScaledDrawable(R.raw.b_a02);
                    break;
                case 20:
                    drawable = loadScaledDrawable(R.raw.b_a03);
                    break;
                case 21:
                    drawable = loadScaledDrawable(R.raw.b_a04);
                    break;
                case 22:
                    drawable = loadScaledDrawable(R.raw.b_a05);
                    break;
                case 23:
                    drawable = loadScaledDrawable(R.raw.b_a06);
                    break;
                case 24:
                    drawable = loadScaledDrawable(R.raw.b_a07);
                    break;
                case 25:
                    drawable = loadScaledDrawable(R.raw.b_a08);
                    break;
                case 26:
                    drawable = loadScaledDrawable(R.raw.b_a09);
                    break;
                case 27:
                    drawable = loadScaledDrawable(R.raw.b_a10);
                    break;
                case 28:
                    drawable = loadScaledDrawable(R.raw.b_a11);
                    break;
                case 29:
                    drawable = loadScaledDrawable(R.raw.b_a12);
                    break;
                case 30:
                    drawable = loadScaledDrawable(R.raw.b_a13);
                    break;
                case 31:
                    drawable = loadScaledDrawable(R.raw.b_b01);
                    break;
                case 32:
                    drawable = loadScaledDrawable(R.raw.b_b02);
                    break;
                case 33:
                    drawable = loadScaledDrawable(R.raw.b_b03);
                    break;
                case 34:
                    drawable = loadScaledDrawable(R.raw.b_b04);
                    break;
                case 35:
                    drawable = loadScaledDrawable(R.raw.b_b05);
                    break;
                case 36:
                    drawable = loadScaledDrawable(R.raw.b_b06);
                    break;
                case 37:
                    drawable = loadScaledDrawable(R.raw.b_b07);
                    break;
                case 38:
                    drawable = loadScaledDrawable(R.raw.b_b08);
                    break;
                case 39:
                    drawable = loadScaledDrawable(R.raw.b_b09);
                    break;
                case 40:
                    drawable = loadScaledDrawable(R.raw.b_b10);
                    break;
                case 41:
                    drawable = loadScaledDrawable(R.raw.b_b11);
                    break;
                case 42:
                    drawable = loadScaledDrawable(R.raw.b_b12);
                    break;
                case 43:
                    drawable = loadScaledDrawable(R.raw.b_b13);
                    break;
                case 44:
                    drawable = loadScaledDrawable(R.raw.b_c01);
                    break;
                case 45:
                    drawable = loadScaledDrawable(R.raw.b_c02);
                    break;
                case 46:
                    drawable = loadScaledDrawable(R.raw.b_c03);
                    break;
                case 47:
                    drawable = loadScaledDrawable(R.raw.b_c04);
                    break;
                case 48:
                    drawable = loadScaledDrawable(R.raw.b_c05);
                    break;
                case 49:
                    drawable = loadScaledDrawable(R.raw.b_c06);
                    break;
                case 50:
                    drawable = loadScaledDrawable(R.raw.b_c07);
                    break;
                case 51:
                    drawable = loadScaledDrawable(R.raw.b_c08);
                    break;
                case 52:
                    drawable = loadScaledDrawable(R.raw.b_c09);
                    break;
                case 53:
                    drawable = loadScaledDrawable(R.raw.b_c10);
                    break;
                case 54:
                    drawable = loadScaledDrawable(R.raw.b_c11);
                    break;
                case 55:
                    drawable = loadScaledDrawable(R.raw.b_c12);
                    break;
                case 56:
                    drawable = loadScaledDrawable(R.raw.b_c13);
                    break;
                case 57:
                    drawable = loadScaledDrawable(R.raw.b_d01);
                    break;
                case 58:
                    drawable = loadScaledDrawable(R.raw.b_d02);
                    break;
                case 59:
                    drawable = loadScaledDrawable(R.raw.b_d03);
                    break;
                case 60:
                    drawable = loadScaledDrawable(R.raw.b_d04);
                    break;
                case 61:
                    drawable = loadScaledDrawable(R.raw.b_d05);
                    break;
                case 62:
                    drawable = loadScaledDrawable(R.raw.b_d06);
                    break;
                case 63:
                    drawable = loadScaledDrawable(R.raw.b_d07);
                    break;
                case 64:
                    drawable = loadScaledDrawable(R.raw.b_d08);
                    break;
                case 65:
                    drawable = loadScaledDrawable(R.raw.b_d09);
                    break;
                case 66:
                    drawable = loadScaledDrawable(R.raw.b_d10);
                    break;
                case 67:
                    drawable = loadScaledDrawable(R.raw.b_d11);
                    break;
                case 68:
                    drawable = loadScaledDrawable(R.raw.b_d12);
                    break;
                case 69:
                    drawable = loadScaledDrawable(R.raw.b_d13);
                    break;
                // IDs 70 to 121 follow the same layout for c_a01 to c_d13, sitting 52 above the
                // matching b_ entry; c_c05 is 48 + 52 = 100.
                case 70:
                    drawable = loadScaledDrawable(R.raw.c_a01);
                    break;
                case 71:
                    drawable = loadScaledDrawable(R.raw.c_a02);
                    break;
                case 72:
                    drawable = loadScaledDrawable(R.raw.c_a03);
                    break;
                case 73:
                    drawable = loadScaledDrawable(R.raw.c_a04);
                    break;
                case 74:
                    drawable = loadScaledDrawable(R.raw.c_a05);
                    break;
                case 75:
                    drawable = loadScaledDrawable(R.raw.c_a06);
                    break;
                case 76:
                    drawable = loadScaledDrawable(R.raw.c_a07);
                    break;
                case 77:
                    drawable = loadScaledDrawable(R.raw.c_a08);
                    break;
                case 78:
                    drawable = loadScaledDrawable(R.raw.c_a09);
                    break;
                case 79:
                    drawable = loadScaledDrawable(R.raw.c_a10);
                    break;
                case 80:
                    drawable = loadScaledDrawable(R.raw.c_a11);
                    break;
                case 81:
                    drawable = loadScaledDrawable(R.raw.c_a12);
                    break;
                case 82:
                    drawable = loadScaledDrawable(R.raw.c_a13);
                    break;
                case 83:
                    drawable = loadScaledDrawable(R.raw.c_b01);
                    break;
                case 84:
                    drawable = loadScaledDrawable(R.raw.c_b02);
                    break;
                case 85:
                    drawable = loadScaledDrawable(R.raw.c_b03);
                    break;
                case 86:
                    drawable = loadScaledDrawable(R.raw.c_b04);
                    break;
                case 87:
                    drawable = loadScaledDrawable(R.raw.c_b05);
                    break;
                case 88:
                    drawable = loadScaledDrawable(R.raw.c_b06);
                    break;
                case 89:
                    drawable = loadScaledDrawable(R.raw.c_b07);
                    break;
                case 90:
                    drawable = loadScaledDrawable(R.raw.c_b08);
                    break;
                case 91:
                    drawable = loadScaledDrawable(R.raw.c_b09);
                    break;
                case 92:
                    drawable = loadScaledDrawable(R.raw.c_b10);
                    break;
                case 93:
                    drawable = loadScaledDrawable(R.raw.c_b11);
                    break;
                case 94:
                    drawable = loadScaledDrawable(R.raw.c_b12);
                    break;
                case 95:
                    drawable = loadScaledDrawable(R.raw.c_b13);
                    break;
                case 96:
                    drawable = loadScaledDrawable(R.raw.c_c01);
                    break;
                case 97:
                    drawable = loadScaledDrawable(R.raw.c_c02);
                    break;
                case 98:
                    drawable = loadScaledDrawable(R.raw.c_c03);
                    break;
                case 99:
                    drawable = loadScaledDrawable(R.raw.c_c04);
                    break;
                case 100:
                    drawable = loadScaledDrawable(R.raw.c_c05);
                    break;
                case 101:
                    drawable = loadScaledDrawable(R.raw.c_c06);
                    break;
                case 102:
                    drawable = loadScaledDrawable(R.raw.c_c07);
                    break;
                case 103:
                    drawable = loadScaledDrawable(R.raw.c_c08);
                    break;
                case 104:
                    drawable = loadScaledDrawable(R.raw.c_c09);
                    break;
                case 105:
                    drawable = loadScaledDrawable(R.raw.c_c10);
                    break;
                case 106:
                    drawable = loadScaledDrawable(R.raw.c_c11);
                    break;
                case 107:
                    drawable = loadScaledDrawable(R.raw.c_c12);
                    break;
                case 108:
                    drawable = loadScaledDrawable(R.raw.c_c13);
                    break;
                case 109:
                    drawable = loadScaledDrawable(R.raw.c_d01);
                    break;
                case 110:
                    drawable = loadScaledDrawable(R.raw.c_d02);
                    break;
                case 111:
                    drawable = loadScaledDrawable(R.raw.c_d03);
                    break;
                case 112:
                    drawable = loadScaledDrawable(R.raw.c_d04);
                    break;
                case 113:
                    drawable = loadScaledDrawable(R.raw.c_d05);
                    break;
                case 114:
                    drawable = loadScaledDrawable(R.raw.c_d06);
                    break;
                case 115:
                    drawable = loadScaledDrawable(R.raw.c_d07);
                    break;
                case 116:
                    drawable = loadScaledDrawable(R.raw.c_d08);
                    break;
                case 117:
                    drawable = loadScaledDrawable(R.raw.c_d09);
                    break;
                case 118:
                    drawable = loadScaledDrawable(R.raw.c_d10);
                    break;
                case 119:
                    drawable = loadScaledDrawable(R.raw.c_d11);
                    break;
                case 120:
                    drawable = loadScaledDrawable(R.raw.c_d12);
                    break;
                case 121:
                    drawable = loadScaledDrawable(R.raw.c_d13);
                    break;
                case 122:
                    drawable = loadScaledDrawable(R.raw.ai01);
                    break;
                case 123:
                    drawable = loadScaledDrawable(R.raw.ai02);
                    break;
                case 124:
                    drawable = loadScaledDrawable(R.raw.player01);
                    break;
                case 125:
                    drawable = loadScaledDrawable(R.raw.player02);
                    break;
                case 126:
                    drawable = loadScaledDrawable(R.raw.deck);
                    break;
                case 127:
                    drawable = loadScaledDrawable(R.raw.dark);
                    break;
                case 128:
                    drawable = loadScaledDrawable(R.raw.can);
                    break;
                // 129 only scales back, while 130 decodes the same back resource again and rotates
                // it. The two IDs therefore hold separate bitmaps, with width and height swapped.
                case 129:
                    drawable = loadScaledDrawable(R.raw.back);
                    break;
                case 130:
                    // postRotate followed by postScale applies the rotation first and the screen
                    // scale second, so scaleX stretches what was the image's height. For a 100×150
                    // source with scaleX 2 and scaleY 1, rotation gives 150×100 and scaling then
                    // gives 300×100.
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90);//旋轉90度
                    matrix.postScale(ScreenScale.scaleX, ScreenScale.scaleY);
                    // Same decode and createDrawable path as loadScaledDrawable; only the matrix
                    // differs.
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.raw.back, decodeOptions);
                    drawable = createDrawable(bitmap, matrix);
                    break;
                case 131:
                    drawable = loadScaledDrawable(R.raw.icon_dragon);
                    break;
                case 132:
                    drawable = loadScaledDrawable(R.raw.icon_flush);
                    break;
                case 133:
                    drawable = loadScaledDrawable(R.raw.icon_four);
                    break;
                case 134:
                    drawable = loadScaledDrawable(R.raw.icon_house);
                    break;
                case 135:
                    drawable = loadScaledDrawable(R.raw.icon_pair);
                    break;
                case 136:
                    drawable = loadScaledDrawable(R.raw.icon_single);
                    break;
                case 137:
                    drawable = loadScaledDrawable(R.raw.icon_straight);
                    break;
                case 138:
                    drawable = loadScaledDrawable(R.raw.icon_hide);
                    break;
                // 139 is the mirror image of 138: the same icon_hide resource goes through
                // loadFlippedDrawable and is cached as a separate bitmap.
                case 139:
                    drawable = loadFlippedDrawable(R.raw.icon_hide);
                    break;
                case 140:
                    drawable = loadScaledDrawable(R.raw.game_ok);
                    break;
                case 141:
                    drawable = loadScaledDrawable(R.raw.game_pass);
                    break;
                case 142:
                    drawable = loadScaledDrawable(R.raw.right);
                    break;
                // 143 likewise mirrors the right resource that 142 loads unflipped.
                case 143:
                    drawable = loadFlippedDrawable(R.raw.right);
                    break;
                case 144:
                    drawable = loadScaledDrawable(R.raw.pass01);
                    break;
                case 145:
                    drawable = loadScaledDrawable(R.raw.icon_red);
                    break;
                case 146:
                    drawable = loadScaledDrawable(R.raw.icon_blue);
                    break;
                case 147:
                    drawable = loadScaledDrawable(R.raw.game_skip);
                    break;
                case 148:
                    drawable = loadScaledDrawable(R.raw.again);
                    break;
                case 149:
                    drawable = loadScaledDrawable(R.raw.point_frame);
                    break;
                case 150:
                    drawable = loadScaledDrawable(R.raw.cm_bg);
                    break;
                case 151:
                    drawable = loadScaledDrawable(R.raw.cm_talkie);
                    break;
                case 152:
                    drawable = loadScaledDrawable(R.raw.cm_photo);
                    break;
                case 153:
                    drawable = loadScaledDrawable(R.raw.cm_keyboard);
                    break;
                case 154:
                    drawable = loadScaledDrawable(R.raw.cm_ipwebcam);
                    break;
                case 155:
                    drawable = loadScaledDrawable(R.raw.cm_mouse);
                    break;
                case 156:
                    drawable = loadScaledDrawable(R.raw.cm_bingo);
                    break;
                case 157:
                    drawable = loadScaledDrawable(R.raw.cm_chat);
                    break;
                case 158:
                    drawable = loadScaledDrawable(R.raw.cm_wifiwebcam);
                    break;
                case 159:
                    drawable = loadScaledDrawable(R.raw.cm_seven);
                    break;
                case 160:
                    drawable = loadScaledDrawable(R.raw.cm_red);
                    break;
                case 161:
                    drawable = loadScaledDrawable(R.raw.cm_ninety);
                    break;
                case 162:
                    drawable = loadScaledDrawable(R.raw.cm_bigtwo);
                    break;
                case 163:
                    drawable = loadScaledDrawable(R.raw.cm_deuces);
                    break;
                case 164:
                    drawable = loadScaledDrawable(R.raw.cm_avalon);
                    break;
                case 165:
                    drawable = loadScaledDrawable(R.raw.cm_mahjong);
                    break;
                case 166:
                    drawable = loadScaledDrawable(R.raw.cm_talkie2);
                    break;
                case 167:
                    drawable = loadScaledDrawable(R.raw.cm_black);
                    break;
                case 168:
                    drawable = loadScaledDrawable(R.raw.cm_screen);
                    break;
                // Any ID without a case, such as 0, -2 or 169, gets the mark image from mipmap
                // rather than raw. Each such ID decodes and caches its own copy.
                default:
                    drawable = loadScaledDrawable(R.mipmap.mark);
                    break;
            }
            // The put happens only after the switch completes, so an exception thrown while
            // decoding skips it and the ID stays uncached; the next call tries again.
            drawableCache.put(drawableId, drawable);
        }
        return drawable;
    }
    
    /**
     * Builds a left-right mirrored copy scaled to the screen. preScale(-1, 1) on the identity
     * matrix negates x first, and postScale then applies ScreenScale. Bitmap.createBitmap maps the
     * source rectangle and shifts the pixels into the resulting bounds, so the negative x range
     * needs no translate. With scaleX 1.5, a 40-pixel-wide icon comes out 60 pixels wide and
     * mirrored.
     */
    public final Drawable loadFlippedDrawable(int id) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1, 1);
        matrix.postScale(ScreenScale.scaleX, ScreenScale.scaleY);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id, decodeOptions);
        return createDrawable(bitmap, matrix);
    }
    
    /**
     * Scales resource id by ScreenScale.scaleX and scaleY, read at the moment of the call. Because
     * loadDrawable caches the result, a later change to ScreenScale only affects IDs not yet
     * loaded. A 200×100 image with scales 1.5 and 0.5 becomes 300×50. decodeResource returns null
     * when the resource cannot be opened or decoded, and createDrawable then throws
     * NullPointerException at bitmap.getWidth().
     */
    public final Drawable loadScaledDrawable(int id) {
        Matrix matrix = new Matrix();
        matrix.postScale(ScreenScale.scaleX, ScreenScale.scaleY);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id, decodeOptions);
        return createDrawable(bitmap, matrix);
    }
    
    /**
     * Applies matrix to the whole of bitmap with filtering on, so scaled pixels are interpolated
     * rather than just repeated. The result is wrapped in a BitmapDrawable tied to this context's
     * Resources.
     */
    public final Drawable createDrawable(Bitmap bitmap, Matrix matrix) {
        Bitmap transBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        Drawable drawable = new BitmapDrawable(context.getResources(), transBitmap);
        // Bitmap.createBitmap can return the source object itself, for instance when scaleX and
        // scaleY are both 1 and the matrix is the identity. Recycling it then would free the
        // pixels the new drawable draws. Equal hash codes are taken to mean the same object, so
        // the source is recycled only when a separate bitmap was produced.
        if (bitmap.hashCode() != transBitmap.hashCode()) {
            // After this the decoded bitmap is unusable; only transBitmap lives on inside the
            // drawable.
            bitmap.recycle();
        }
        return drawable;
    }
}
