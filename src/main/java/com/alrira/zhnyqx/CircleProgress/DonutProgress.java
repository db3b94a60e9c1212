/*
 * Draws a circular progress indicator sized to the smaller padded side of the view. A faint full
 * ring serves as the track, a rounded blue arc shows the filled part, and the rounded percentage
 * sits in the centre. setProgress clamps the value and invalidates, so the next onDraw shows it.
 * The getter and setter pair is what lets a float property animator drive the view. The paints and
 * the ring rectangle are built once and reused on every draw.
 */
package com.alrira.zhnyqx.CircleProgress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A ring whose arc is filled clockwise from the top to its progress (0..100), with the percentage
 * written in the middle. progress is animated as a float property by R.animator.progress_anim.
 */
public class DonutProgress extends View {

    /**
     * Full-scale value: setProgress clamps to 0..MAX, and onDraw divides by it to turn progress
     * into a sweep angle.
     */
    private static final float MAX = 100f;

    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by every onDraw so drawing does not allocate a rectangle per frame.
     */
    private final RectF ringRect = new RectF();
    /**
     * Shared by both ring paints and subtracted once from the diameter, so half a stroke on each
     * side still fits inside the content area.
     */
    private float strokeWidth;
    private float progress;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converted from dp through getResources, which is only usable after the super constructor
        // has run.
        strokeWidth = dp(6);
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setStrokeWidth(strokeWidth);
        unfinishedPaint.setColor(Color.argb(90, 255, 255, 255));
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setStrokeWidth(strokeWidth);
        // Round caps give the filled arc rounded ends; the track is a closed circle, so its
        // default caps never show.
        finishedPaint.setStrokeCap(Paint.Cap.ROUND);
        finishedPaint.setColor(Color.rgb(66, 145, 241));
        textPaint.setColor(Color.rgb(66, 145, 241));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Values outside 0..100 are clamped.
     */
    public void setProgress(float progress) {
        // Example: 130 becomes 100, -5 becomes 0, 42.5 stays 42.5.
        this.progress = Math.max(0f, Math.min(MAX, progress));
        // Only a redraw is needed, because the measured size never depends on progress.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default 64dp square; resolveSize uses it under UNSPECIFIED, caps it under AT_MOST and
        // yields the exact size under EXACTLY.
        int size = (int) dp(64);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = strokeWidth / 2f;
        // Example: content 200 by 150 with a 12px stroke gives a diameter of 150 - 12 = 138.
        float diameter = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - strokeWidth;
        // A view too small to hold the stroke draws nothing rather than an inverted rectangle.
        if (diameter <= 0) {
            return;
        }
        // Half a stroke in from the padding, plus half the leftover width. Example: width 200, no
        // padding, stroke 12, diameter 138 gives left = 6 + (200 - 12 - 138) / 2 = 31, so the
        // stroke spans 25..175 and is centred.
        float left = getPaddingLeft() + half + (getWidth() - getPaddingLeft() - getPaddingRight() - strokeWidth - diameter) / 2f;
        float top = getPaddingTop() + half + (getHeight() - getPaddingTop() - getPaddingBottom() - strokeWidth - diameter) / 2f;
        ringRect.set(left, top, left + diameter, top + diameter);
        canvas.drawArc(ringRect, 0, 360, false, unfinishedPaint);
        // -90 starts at twelve o'clock and a positive sweep runs clockwise; progress 25 sweeps 90
        // degrees.
        canvas.drawArc(ringRect, -90, progress / MAX * 360f, false, finishedPaint);
        // Math.round on a float returns an int, so 49.5 shows as "50%" with no decimals.
        String text = Math.round(progress) + "%";
        // Ascent is negative and descent positive, so their half-sum is the baseline's offset from
        // the glyphs' middle. Example: ascent -30 and descent 8 give -11, and the baseline lands
        // at centerY + 11.
        float baseline = ringRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, ringRect.centerX(), baseline, textPaint);
    }

    /**
     * Scales by the display's density, so the same dp value gives more pixels on denser screens.
     */
    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
