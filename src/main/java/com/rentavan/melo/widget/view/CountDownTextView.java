/*
 * Shows a whole-second countdown as zero-padded minutes and seconds. The countdown is driven by
 * one platform CountDownTimer, which is cancelled when the countdown restarts or when the view
 * leaves the window.
 */
package com.rentavan.melo.widget.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/** Shows the time an offer has left as mm:ss, counting down each second to 00:00. */
public class CountDownTextView extends AppCompatTextView {

    private CountDownTimer timer;

    public CountDownTextView(Context context) {
        this(context, null);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts counting down from seconds (nothing to count: 00:00). */
    public void startCountDown(long seconds) {
        // A restart cancels the running timer first, so the old countdown stops writing the text.
        if (timer != null) {
            timer.cancel();
        }
        show(Math.max(0, seconds));
        if (seconds <= 0) {
            return;
        }
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up: 59,400 ms left shows 01:00 rather than 00:59, so
                // 00:00 appears only from onFinish.
                show((millisUntilFinished + 999) / 1000);
            }

            @Override
            public void onFinish() {
                show(0);
            }
        }.start();
    }

    private void show(long seconds) {
        // Minutes are not capped at 59, so 3725 seconds shows 62:05.
        setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
    }
}
