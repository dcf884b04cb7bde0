package com.rentavan.melo.utils.timer;

import android.os.CountDownTimer;

/** Counts down from a number of milliseconds on the main thread, telling the time left at each step, then that it finished. */
public class CountdownTimer {

    public interface OnTick {
        void onTick(long remainingMillis);
    }

    public interface OnFinish {
        void onFinish();
    }

    private final CountDownTimer timer;

    public CountdownTimer(long millis, long interval, OnTick onTick, OnFinish onFinish) {
        timer = new CountDownTimer(millis, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                onTick.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                onFinish.onFinish();
            }
        };
    }

    public void start() {
        timer.start();
    }

    public void cancel() {
        timer.cancel();
    }
}
