/*
 * Draws a three-lamp tuning indicator in an Android view, with one glow each for low, accurate and
 * high at a quarter, a half and three quarters of the width. onSizeChanged derives the radius and
 * prebuilds a bright and a dim glow bitmap for each state. onDraw paints the bitmap matching state
 * bright and the others dim, and adds a text label for the lit state. set and reset change the
 * state and request a redraw, and -1 means idle.
 */
package com.brisaren.tuner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class TuningView extends View {

    /**
     * These values also index the color arrays, the glow arrays and the x positions in onDraw, so
     * they must stay 0, 1 and 2 in this order.
     */
    public static final int STATE_LOW = 0;
    public static final int STATE_ACCURATE = 1;
    public static final int STATE_HIGH = 2;
    private static final int STATE_COUNT = 3;
    private static final int[] brightColors = {
            Color.parseColor("#64a3ff"),
            Color.parseColor("#ffffff"),
            Color.parseColor("#ff593F")};
    private static final int[] dimColors = {
            Color.parseColor("#0c2230"),
            Color.parseColor("#303030"),
            Color.parseColor("#350d05")};
    private int state = -1;
    private int centerX, centerY;
    private int radius;
    private Bitmap[] brightGlows = new Bitmap[STATE_COUNT];
    private Bitmap[] dimGlows = new Bitmap[STATE_COUNT];
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    public TuningView(Context context) {
        super(context);
        init(context, null);
    }


    private void init(Context context, AttributeSet attrs) {
    }

    public static Bitmap createBrightGlow(float radius, int color) {
        // The bitmap is a square twice radius wide, and each disc below has radius / 2, which
        // leaves the outer half for the halo.
        Bitmap bitmap = Bitmap.createBitmap((int) (radius * 2), (int) (radius * 2), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setSubpixelText(true);
        paint.setFilterBitmap(true);
        Paint blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        blurPaint.setSubpixelText(true);
        blurPaint.setFilterBitmap(true);
        final Paint paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paintStroke.setSubpixelText(true);
        paintStroke.setFilterBitmap(true);
        paintStroke.setColor(Color.argb(20, 0, 0, 0));
        paintStroke.setStrokeWidth(2);
        paintStroke.setStyle(Paint.Style.STROKE);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);

        // The disc covers only the inner half of the gradient: full color out to 0.2 of radius,
        // then fading toward half color, so a 255 channel is about 207 at the disc edge.
        paint.setShader(new RadialGradient(
                radius, radius, radius,
                new int[]{
                        Color.argb(255, Color.red(color), Color.green(color), Color.blue(color)),
                        Color.argb(255, Color.red(color) / 2, Color.green(color) / 2, Color.blue(color) / 2)
                },
                new float[]{0.2f, 1},
                Shader.TileMode.CLAMP));
        canvas.drawCircle(radius, radius, radius / 2, paint);

        blurPaint.setColor(Color.argb(255, Color.red(color), Color.green(color), Color.blue(color)));
        // An OUTER blur paints only outside the disc, spreading the color as a halo up to about
        // radius / 2 beyond its edge.
        blurPaint.setMaskFilter(new BlurMaskFilter(radius / 2, BlurMaskFilter.Blur.OUTER));
        canvas.drawCircle(radius, radius, radius / 2, blurPaint);

        canvas.drawCircle(radius, radius, radius / 2 + 1, paintStroke);
        return bitmap;
    }

    public static Bitmap createDimGlow(float radius, int color) {
        Bitmap bitmap = Bitmap.createBitmap((int) (radius * 2), (int) (radius * 2), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setSubpixelText(true);
        paint.setFilterBitmap(true);
        final Paint paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paintStroke.setSubpixelText(true);
        paintStroke.setFilterBitmap(true);
        paintStroke.setColor(Color.argb(64, 0, 0, 0));
        paintStroke.setStrokeWidth(2);
        paintStroke.setStyle(Paint.Style.STROKE);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);

        // The dim gradient fades from 0.1 toward a quarter of the color and has no blur, so the
        // disc is darker than its bright twin; its ring uses alpha 64 instead of 20.
        paint.setShader(new RadialGradient(
                radius, radius, radius,
                new int[]{
                        Color.argb(255, Color.red(color), Color.green(color), Color.blue(color)),
                        Color.argb(255, Color.red(color) / 4, Color.green(color) / 4, Color.blue(color) / 4)
                },
                new float[]{0.1f, 1},
                Shader.TileMode.CLAMP));
        canvas.drawCircle(radius, radius, radius / 2, paint);
        canvas.drawCircle(radius, radius, radius / 2 + 1, paintStroke);
        return bitmap;
    }

    public void reset() {
        if (state != -1) {
            state = -1;
            invalidate();
        }
    }

    public boolean isIdle() {
        return state == -1;
    }

    private Rect textBounds = new Rect();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);

        // Left edges of the three glow bitmaps; with width 1000 and radius 66 they are 184, 434
        // and 684.
        int[] xs = new int[]{
                centerX / 2 - radius,
                centerX - radius,
                centerX * 3 / 2 - radius,
        };
        // A state outside 0 to 2 lights no glow and draws no text: all three show dim. A glow exists
        // only after a size change with a positive radius.
        for (int i = 0; i < STATE_COUNT; i++) {
            if (i == state) {
                // The top is centerY - radius, which is 0 in the width 1000 example because
                // centerY was also scaled to 66.
                canvas.drawBitmap(brightGlows[i], xs[i], centerY - radius, null);
            } else {
                canvas.drawBitmap(dimGlows[i], xs[i], centerY - radius, null);
            }
        }
        switch (state) {
            case STATE_LOW:
                // The text is two thirds of radius, and the low label is measured so its right
                // edge ends at the low glow's left edge.
                paint.setTextSize(radius * 2 / 3);
                paint.setColor(brightColors[STATE_LOW]);
                paint.setTextAlign(Paint.Align.LEFT);
                paint.getTextBounds("音偏低", 0, "音偏低".length(), textBounds);
                canvas.drawText("音偏低", xs[STATE_LOW] - textBounds.width(), radius * 5 / 4, paint);
                break;
            case STATE_ACCURATE:
                paint.setTextSize(radius * 2 / 3);
                paint.setColor(brightColors[STATE_ACCURATE]);
                paint.setTextAlign(Paint.Align.CENTER);
                // Centred under the middle glow at baseline 2.5 radius, which is 165 for radius
                // 66, inside a height of 200.
                canvas.drawText("准确", centerX, radius * 2 + radius / 2, paint);
                break;
            case STATE_HIGH:
                paint.setTextSize(radius * 2 / 3);
                paint.setColor(brightColors[STATE_HIGH]);
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText("音偏高", xs[STATE_HIGH] + radius * 2, radius * 5 / 4, paint);
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // The height is a fifth of the width, so a width of 1000 gives a height of 200.
        setMeasuredDimension(width, width / 5);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        centerX = w / 2;
        centerY = h / 2;
        // Two thirds of the smaller half-dimension: width 1000 and height 200 give centerX 500,
        // centerY 100 and radius 66, and centerY itself then becomes 66, which moves the lamps up.
        radius = ((centerX > centerY) ? centerY : centerX) * 4 / 6;
        centerY = centerY * 4 / 6;
        // Bitmap.createBitmap rejects a zero size, so bitmaps are built only once the radius is
        // positive.
        if (radius > 0) {
            for (int i = 0; i < STATE_COUNT; i++) {
                brightGlows[i] = createBrightGlow(radius, brightColors[i]);
            }
            for (int i = 0; i < STATE_COUNT; i++) {
                dimGlows[i] = createDimGlow(radius, dimColors[i]);
            }
        }
    }

    public void set(int state) {
        this.state = state;
        invalidate();
    }
}
