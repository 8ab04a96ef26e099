package com.brisaren.tuner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Shows the cents off as a needle over the light_alu face, whose scale runs from -50 to +50 cents
 * with the centre straight up. The needle moves toward its target a step at a time once start()
 * has been called; it is red while it shows a reading and grey when idle.
 */
public class NeedleGauge extends View {

    private static final float SCALE_CENTS = 50;
    /**
     * Degrees between the centre and either end of the scale.
     */
    private static final float SWEEP = 60;
    private static final int FRAME_MILLIS = 30;

    private volatile boolean idle = true;
    private float value = 0;
    private float target = 0;
    private boolean running = false;
    private Bitmap face;
    private final Rect faceRect = new Rect();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // Each frame covers a third of the way left, so the needle settles smoothly.
            float diff = target - value;
            if (diff != 0) {
                value = Math.abs(diff) < 0.5f ? target : value + diff / 3;
                invalidate();
            }
            postDelayed(this, FRAME_MILLIS);
        }
    };

    public NeedleGauge(Context context) {
        super(context);
        face = BitmapFactory.decodeResource(context.getResources(), Drawables.light_alu);
    }

    /**
     * Sets the needle moving toward its target; later calls do nothing.
     */
    public void start() {
        if (!running) {
            running = true;
            post(step);
        }
    }

    /**
     * Drops the target that is left from the last reading, so the needle stops where it is.
     */
    public void clear() {
        target = value;
    }

    /**
     * Shows a reading: the needle moves toward the cents, held to the face's scale.
     */
    public void setTargetValue(float cents) {
        target = Math.max(-SCALE_CENTS, Math.min(SCALE_CENTS, cents));
        idle = false;
        invalidate();
    }

    /**
     * Back to idle: the needle returns to the centre and turns grey.
     */
    public void reset() {
        target = 0;
        if (!idle) {
            idle = true;
            invalidate();
        }
    }

    public boolean isIdle() {
        return idle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        faceRect.set(w / 10, h / 20, w - w / 10, h - h / 20);
        if (face != null) {
            canvas.drawBitmap(face, null, faceRect, null);
        }

        // The pivot sits near the bottom centre of the face; ticks every 10 cents.
        float pivotX = w / 2f;
        float pivotY = faceRect.bottom - faceRect.height() / 10f;
        float length = Math.min(faceRect.width() / 2f, pivotY - faceRect.top) * 0.9f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(2);
        for (int cents = -50; cents <= 50; cents += 10) {
            canvas.save();
            canvas.rotate(cents / SCALE_CENTS * SWEEP, pivotX, pivotY);
            float tick = cents == 0 ? length / 6 : length / 10;
            canvas.drawLine(pivotX, pivotY - length, pivotX, pivotY - length + tick, paint);
            canvas.restore();
        }

        paint.setColor(idle ? Color.GRAY : Color.RED);
        paint.setStrokeWidth(Math.max(3, w / 120f));
        canvas.save();
        canvas.rotate(value / SCALE_CENTS * SWEEP, pivotX, pivotY);
        canvas.drawLine(pivotX, pivotY, pivotX, pivotY - length, paint);
        canvas.restore();
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(pivotX, pivotY, paint.getStrokeWidth() * 2, paint);
    }
}
