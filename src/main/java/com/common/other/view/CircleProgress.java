/*
 * Draws a circular countdown. setCountDown records the length and the start time on the uptime
 * clock, schedules the listener call for when the time runs out, and asks for a redraw. Each
 * onDraw works out the time left from that start time and paints a filled disc, a full background
 * ring, and an arc from the top sized to the time left, with the whole seconds left in the middle.
 * It then schedules another draw 100 ms later until nothing is left. The setters only store
 * values, which the next draw reads.
 */
package com.common.other.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/** A ring that empties over a countdown, with the seconds left in its middle. */
public class CircleProgress extends View {

    public interface OnCountDownListener {
        void onCountDownEnd();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progressColor = 0xFFFF6699;
    private int preProgressColor = 0xFFDDDDDD;
    private int circleColor = 0xFFFFFFFF;
    private int textColor = 0xFF333333;
    /**
     * In dp; onDraw multiplies it by the screen density, and textSize by scaledDensity, to get
     * pixels.
     */
    private float progressWidth = 2.5f;
    private float textSize = 16f;
    /**
     * Stays 0 until setCountDown; remaining() and the arc both treat 0 or less as nothing left,
     * which also keeps the sweep from dividing by zero.
     */
    private long duration;
    private long startedAt;
    private OnCountDownListener listener;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleProgress setProgressColor(int[] colors) {
        progressColor = colors[0];
        return this;
    }

    public CircleProgress setPreProgress(int color) {
        preProgressColor = color;
        return this;
    }

    public CircleProgress setCircleColor(int color) {
        circleColor = color;
        return this;
    }

    public CircleProgress setProgressWidth(float dp) {
        progressWidth = dp;
        return this;
    }

    public CircleProgress setTextSize(float sp) {
        textSize = sp;
        return this;
    }

    public CircleProgress setTextColor(int color) {
        textColor = color;
        return this;
    }

    /** Starts counting down; the listener hears when the time is up. */
    public CircleProgress setCountDown(long millis, OnCountDownListener listener) {
        this.duration = millis;
        this.listener = listener;
        // The uptime clock is the same base postDelayed uses, so the drawn time and the listener
        // call stay in step, and wall-clock changes do not move either.
        this.startedAt = SystemClock.uptimeMillis();
        postDelayed(this::finishCountDown, millis);
        invalidate();
        return this;
    }

    private void finishCountDown() {
        if (listener != null) {
            listener.onCountDownEnd();
        }
    }

    private long remaining() {
        // Elapsed time is subtracted from the length and clamped at 0: with 10000 ms set, 2500 ms
        // later this gives 7500, and 12000 ms later it gives 0.
        return duration <= 0 ? 0 : Math.max(0, duration - (SystemClock.uptimeMillis() - startedAt));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float stroke = progressWidth * density;
        float size = Math.min(getWidth(), getHeight());
        // The square uses the shorter side, inset by the stroke width so the ring's stroke stays
        // inside the view.
        oval.set(stroke, stroke, size - stroke, size - stroke);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(circleColor);
        canvas.drawOval(oval, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(preProgressColor);
        canvas.drawOval(oval, paint);
        long left = remaining();
        paint.setColor(progressColor);
        // The sweep starts at 12 o'clock (-90°) and shrinks with the time left: 7500 of 10000 ms
        // gives 270°.
        canvas.drawArc(oval, -90, duration <= 0 ? 0 : 360f * left / duration, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(textSize * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        // Rounds up to whole seconds, so 7500 ms shows 8 and 1 ms shows 1; "0" shows only once the
        // time is up.
        String text = String.valueOf((left + 999) / 1000);
        // ascent is negative, so subtracting half of descent plus ascent puts the text's vertical
        // middle on the centre line.
        canvas.drawText(text, size / 2, size / 2 - (paint.descent() + paint.ascent()) / 2, paint);
        // Once left reaches 0 the redraws stop, and the last frame shows an empty arc and "0".
        if (left > 0) {
            postInvalidateDelayed(100);
        }
    }
}
