/*
 * Static scale shared by drawing and touch code, 1 until the view reports its size; for example
 * 1920×1128 gives 1.5 on both axes.
 */
package app.res;

/**
 * The view's size in pixels, and the pixels per design unit of the 1280×752 board.
 */
public class ScreenScale {
    public static int width;
    public static int height;
    public static float scaleX = 1;
    public static float scaleY = 1;

    public static void setSize(int w, int h) {
        width = w;
        height = h;
        scaleX = w / 1280f;
        scaleY = h / 752f;
    }
}
