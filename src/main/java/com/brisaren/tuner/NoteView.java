/*
 * Draws a note in an Android view: the letter large at the centre, an optional label ending just
 * left of the centre, and a small sharp sign in the upper half after the letter. A noteIndex of -1
 * means no note. onMeasure makes the height a third of the width, and onSizeChanged builds the
 * clip rectangle and text sizes that onDraw relies on.
 */
package com.brisaren.tuner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class NoteView extends View {

    protected int viewWidth, viewHeight;
    protected Paint strokePaint, textPaint;
    protected Rect clipRect;
    private RectF boundsF;
    private int textSize, accidentalTextSize, baselineOffset;

    private String labelText = "";
    private int noteIndex = -1;

    /**
     * The twelve entries run by semitone from C; a sharp shares its natural's letter and takes its
     * sign from accidentalSigns, so index 1 reads C with a sharp.
     */
    private final String[] noteNames = {"C", "C", "D", "D", "E", "F", "F", "G", "G", "A", "A", "B"};
    private final String[] accidentalSigns = {"", "\u266f", "", "\u266f", "", "", "\u266f", "", "\u266f", "", "\u266f", ""};

    public NoteView(Context context) {
        this(context, null, 0);
    }

    public NoteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }


    private void initPaints() {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    }

    public void clearNote() {
        if (noteIndex != -1) {
            labelText = "";
            noteIndex = -1;
            invalidate();
        }
    }

    /**
     * Unlike clearNote, this does not call invalidate, so the new note appears only at the next
     * redraw that is requested.
     */
    public void setNote(String label, int noteIndex) {
        this.labelText = label;
        this.noteIndex = noteIndex;
    }

    public boolean isIdle() {
        return noteIndex == -1;
    }

    private Rect textBounds = new Rect();
    private float[] measureBuf = new float[1];

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        strokePaint.setStrokeWidth(3);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.BLUE);
        strokePaint.setStyle(Paint.Style.STROKE);

        canvas.clipRect(clipRect);
        canvas.translate(clipRect.left, clipRect.top);

        canvas.drawColor(Color.TRANSPARENT);

        if (noteIndex != -1) {
            textPaint.setTextSize(textSize);
            textPaint.setColor(Color.RED);
            textPaint.setTextAlign(Paint.Align.LEFT);

            // The % 12 maps every octave onto the same entries, so 12 and 24 both show C; the
            // index must not be negative.
            String label = noteNames[noteIndex % 12];
            textPaint.getTextBounds(label, 0, label.length(), textBounds);
            Paint.FontMetricsInt fmi = textPaint.getFontMetricsInt();
            // Centres the text box vertically: with height 300, ascent -200 and descent 50, the
            // box top is (300 - 50 - 200) / 2 = 25 and the baseline is 225.
            int baseLine = (clipRect.height() - fmi.descent + fmi.ascent) / 2 - fmi.ascent;
            canvas.drawText(label, clipRect.width() / 2, baseLine, textPaint);

            // The letter starts at the centre because it is left-aligned, so this is the right
            // edge of its bounds, where the sharp begins.
            float xx = clipRect.width() / 2 + textBounds.right;
            if (labelText.length() != 0) {
                float width = textPaint.measureText(labelText);
                canvas.drawText(labelText, clipRect.width() / 2 - width, baseLine, textPaint);
            }

            // Sharp sign, drawn smaller in the upper half next to the note name.
            label = accidentalSigns[noteIndex % 12];
            if (label.length() != 0) {
                textPaint.setTextSize(accidentalTextSize);
                fmi = textPaint.getFontMetricsInt();
                // The same centring formula, applied to the top half of the view.
                baseLine = ((clipRect.height() / 2) - fmi.descent + fmi.ascent) / 2 - fmi.ascent;
                canvas.drawText(label, xx, baseLine, textPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = width / 3;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        boundsF = new RectF(1, 1, viewWidth - 1, viewHeight - 1);
        clipRect = new Rect(0, 0, viewWidth, viewHeight);

        // A 900-pixel-wide view is 300 high, which gives letters of 225 and a sharp of 112.
        textSize = viewHeight * 3 / 4;
        accidentalTextSize = textSize / 2;
        baselineOffset = viewHeight / 4;

        textPaint.setTextSize(textSize);
        textPaint.setTextScaleX(1);
    }
}
