package com.zenroro.club.sv.base.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The recording bar of a video made in sections: it fills while a section records (START) and holds
 * still when paused (PAUSE); each section's end is a break mark. Removing the last mark goes back to
 * the mark before it.
 */
public class SectionProgressBar extends View {

    public enum State {
        START, PAUSE
    }

    public interface ProgressListener {
        void onProgress(float time);
    }

    private static final long FRAME_MS = 16;

    private final Paint paint = new Paint();
    private final List<Long> breakTimes = new ArrayList<>();
    private ProgressListener progressListener;
    private State state = State.PAUSE;
    private long totalTime;
    private float currentTime;
    private long lastTick;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != State.START) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            setCurrentTime(Math.min(totalTime, currentTime + (now - lastTick)));
            lastTick = now;
            if (currentTime < totalTime) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public SectionProgressBar(Context context) {
        this(context, null);
    }

    public SectionProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The longest recording, in ms (the bar's full width). */
    public void setTotalTime(Context context, long totalTime) {
        this.totalTime = totalTime;
        invalidate();
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    public void setCurrentState(State state) {
        this.state = state;
        removeCallbacks(tick);
        if (state == State.START) {
            lastTick = SystemClock.uptimeMillis();
            postDelayed(tick, FRAME_MS);
        }
    }

    /** Marks a section's end at time (ms from the start); the bar stands there. */
    public void addBreakTime(long time) {
        breakTimes.add(time);
        setCurrentTime(Math.min(totalTime, time));
    }

    /** Drops the last mark; the bar goes back to the one before (or to the start). */
    public void removeLastBreakTime() {
        if (!breakTimes.isEmpty()) {
            breakTimes.remove(breakTimes.size() - 1);
        }
        setCurrentTime(breakTimes.isEmpty() ? 0 : breakTimes.get(breakTimes.size() - 1));
    }

    /** The recorded time shown, in ms. */
    public float getCurrentTime() {
        return currentTime;
    }

    private void setCurrentTime(float time) {
        currentTime = time;
        invalidate();
        if (progressListener != null) {
            progressListener.onProgress(time);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (totalTime <= 0) {
            return;
        }
        float perMs = getWidth() / (float) totalTime;
        paint.setColor(Color.parseColor("#FF4D7E"));
        canvas.drawRect(0, 0, currentTime * perMs, getHeight(), paint);
        paint.setColor(Color.WHITE);
        for (long t : breakTimes) {
            float x = t * perMs;
            canvas.drawRect(x - 1, 0, x + 1, getHeight(), paint);
        }
    }
}
