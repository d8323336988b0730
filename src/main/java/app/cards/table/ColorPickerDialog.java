/*
 * Shows a dialog holding a hue ring around a filled center disc. Touching or dragging anywhere
 * outside a disc press sets the disc colour from the touch angle through hueToColor. A press that
 * starts inside the disc and is released inside it reports the disc colour. The report goes
 * through a wrapper listener that forwards it and then dismisses the dialog. The view keeps the
 * chosen colour in centerPaint, and touching and highlighted track a disc press between events.
 */
package app.cards.table;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerDialog extends Dialog {

    public static interface ColorListener {
        public void onColorSelected(int color);
    }

    /**
     * Seven stops with the same first and last colour, so the ring has no seam at angle zero.
     * hueToColor walks the same stops, so a picked colour matches the ring colour under the
     * finger.
     */
    public static final int[] HUE_COLORS = {
        0xFFFF0000, 0xFFFF00FF, 0xFF0000FF,
        0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000
    };

    /**
     * Linear blend of one channel, where fraction 0 gives start and 1 gives end. For example,
     * start 0, end 255 and fraction 0.5 give 0 + round(127.5) = 128.
     */
    public static int interpolate(int start, int end, float fraction) {
        return start + Math.round(fraction * (end - start));
    }

    /**
     * Maps hue 0..1 onto the six segments between stops, clamping values outside that range. For
     * hue 0.25, first = 1.5, so it blends stops 1 and 2 halfway per channel and gives 0xFF800080.
     */
    public static int hueToColor(float hue) {
        if (hue <= 0.0f) {
            return HUE_COLORS[0];
        } else if (hue >= 1.0f) {
            return HUE_COLORS[HUE_COLORS.length - 1];
        } else {
            float first = hue * (HUE_COLORS.length - 1);
            // Because hue < 1 here, first < 6 and index is at most 5, so index + 1 stays inside
            // the array.
            int index = (int) first;
            float second = first - index;
            int color1 = HUE_COLORS[index];
            int color2 = HUE_COLORS[index + 1];
            return Color.argb(
                interpolate(Color.alpha(color1), Color.alpha(color2), second),
                interpolate(Color.red(color1), Color.red(color2), second),
                interpolate(Color.green(color1), Color.green(color2), second),
                interpolate(Color.blue(color1), Color.blue(color2), second)
            );
        }
    }

    public ColorListener listener;
    public int initialColor;

    public ColorPickerDialog(Context context, ColorListener listener, int initialColor) {
        super(context);
        this.listener = listener;
        this.initialColor = initialColor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Wraps the caller's listener so that every selection also closes the dialog.
        ColorListener interceptor = new ColorListener() {
            @Override
            public void onColorSelected(int color) {
                listener.onColorSelected(color);
                ColorPickerDialog.this.dismiss();
            }
        };
        ColorWheelView view = new ColorWheelView(this.getContext(), interceptor, initialColor);
        setContentView(view);
        setTitle("Pick a Color");
    }

    public static class ColorWheelView extends View {

        /**
         * Coordinates are relative to the view center, because onDraw translates the canvas there
         * before drawing.
         */
        public RectF wheelBounds;
        public Paint wheelPaint;
        public float centerX;
        public float centerY;
        /**
         * Holds the currently chosen colour; it is both drawn as the disc and reported on release.
         */
        public Paint centerPaint;
        public float radius;
        public ColorListener listener;
        /**
         * True from a down event inside the disc until the matching up event. While it is set,
         * moves only update highlighted instead of picking a hue.
         */
        public boolean touching;
        public boolean highlighted;

        public ColorWheelView(Context context, ColorListener listener, int initialColor) {
            super(context);
            this.listener = listener;
            // Centered at the origin to match the translate in onDraw. The sweep starts at the
            // positive x axis and turns the same way as atan2 on screen coordinates (y pointing
            // down), so the angle computed in onTouchEvent lands on the hue drawn there.
            SweepGradient s = new SweepGradient(0.0f, 0.0f, HUE_COLORS, null);
            this.wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.wheelPaint.setShader(s);
            // STROKE makes drawOval paint a ring whose thickness is the stroke width set in
            // onMeasure.
            this.wheelPaint.setStyle(Paint.Style.STROKE);
            this.centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.centerPaint.setColor(initialColor);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Derives every size from the smaller view side. For a 600x900 view: size = 600,
            // stroke = 100, disc radius = 100, borderSize = 250, so the ring spans 200 to 300 from
            // the center and its outer edge touches the view edge.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int width = this.getMeasuredWidth();
            int height = this.getMeasuredHeight();
            this.centerX = width / 2;
            this.centerY = height / 2;
            int size = width > height ? height : width;
            this.wheelPaint.setStrokeWidth(size / 6);
            this.centerPaint.setStrokeWidth(size / 30);
            this.radius = size / 6;
            // Subtracting the stroke before halving keeps the outer half of the stroke inside the
            // view.
            float borderSize = (size - this.wheelPaint.getStrokeWidth()) * 0.5f;
            this.wheelBounds = new RectF(-borderSize, -borderSize, borderSize, borderSize);
            this.setMeasuredDimension(width, height);
        }

        @Override
        public void onDraw(Canvas canvas) {
            // Moves the origin to the view center, which the gradient, wheelBounds and the circle
            // calls all assume.
            canvas.translate(this.centerX, this.centerY);
            canvas.drawOval(this.wheelBounds, this.wheelPaint);
            canvas.drawCircle(0, 0, this.radius, this.centerPaint);
            if (this.touching) {
                // setAlpha alters the paint colour, so it is saved here and restored after the
                // outline is drawn. Otherwise the chosen colour would keep the outline's alpha.
                int oldColor = this.centerPaint.getColor();
                this.centerPaint.setStyle(Paint.Style.STROKE);
                if (this.highlighted) {
                    this.centerPaint.setAlpha(0xFF);
                } else {
                    this.centerPaint.setAlpha(0x80);
                }
                // The outline sits one stroke width (size / 30) outside the disc. It is opaque
                // while the finger is over the disc and half transparent when the finger has slid
                // off.
                canvas.drawCircle(0, 0, this.radius + this.centerPaint.getStrokeWidth(), this.centerPaint);
                this.centerPaint.setStyle(Paint.Style.FILL);
                this.centerPaint.setColor(oldColor);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Touch coordinates are shifted to the view center so they compare directly with
            // radius and feed atan2.
            float x = event.getX() - this.centerX;
            float y = event.getY() - this.centerY;
            boolean inDisc = Math.sqrt(x * x + y * y) <= this.radius;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A down event outside the disc has no break, so it falls into the move case
                    // with touching false and picks a hue immediately.
                    this.touching = inDisc;
                    if (inDisc) {
                        this.highlighted = true;
                        this.invalidate();
                        break;
                    }
                case MotionEvent.ACTION_MOVE:
                    // During a disc press, a redraw happens only when the finger crosses the disc
                    // edge; moves that stay on the same side break without invalidating.
                    if (this.touching) {
                        if (this.highlighted != inDisc) {
                            this.highlighted = inDisc;
                        } else {
                            break;
                        }
                    } else {
                        float angle = (float) Math.atan2(y, x);
                        // atan2 gives -π..π. Dividing by 2π gives -0.5..0.5, and adding 1 to
                        // negatives gives 0..1. Straight up is -π/2, which becomes -0.25 and then
                        // 0.75, blending green and yellow to 0xFF80FF00.
                        float positiveAngle = angle / 6.283185f;
                        if (positiveAngle < 0) {
                            positiveAngle = positiveAngle + 1;
                        }
                        int color = ColorPickerDialog.hueToColor(positiveAngle);
                        this.centerPaint.setColor(color);
                    }
                    this.invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    if (this.touching) {
                        if (inDisc) {
                            // The listener here is the dialog's wrapper, so a release inside the
                            // disc also dismisses the dialog. A release after sliding off only
                            // clears the press.
                            this.listener.onColorSelected(this.centerPaint.getColor());
                        }
                        this.touching = false;
                        this.invalidate();
                        break;
                    }
            }
            // Returning true for every event keeps the whole gesture coming to this view.
            return true;
        }
    }

}
