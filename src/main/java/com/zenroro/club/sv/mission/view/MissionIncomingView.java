/*
 * Shows an incoming mission as a banner with the sender's nickname at the top of a FrameLayout and
 * removes it when its timeout elapses. One main-thread handler runs the expiry; missionId and
 * expiresAt are the shared state, and -1 means nothing is showing. stop pauses the timer while the
 * deadline keeps counting, resume rebuilds it, and cancel and release close the banner early.
 */
package com.zenroro.club.sv.mission.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentavan.melo.data.bean.http.MissionGetResponse;

/**
 * The overlay that announces an incoming speed-match mission over the current screen. It closes when the
 * mission's time runs out or the mission is cancelled.
 */
public class MissionIncomingView extends TextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable expire = this::remove;
    /**
     * -1 means no mission is shown; cancel and resume both check it.
     */
    private int missionId = -1;
    /**
     * Wall-clock deadline in ms, kept so resume can work out the delay that is left.
     */
    private long expiresAt;

    public MissionIncomingView(Context context) {
        super(context);
        setBackgroundColor(0xCC000000);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setPadding(24, 24, 24, 24);
    }

    public void show(FrameLayout content, MissionGetResponse.MissionUserInfo data, int missionId) {
        this.missionId = missionId;
        setText(data.getNickname());
        // Showing again while attached only swaps the text and the timer, so the view is never
        // added twice.
        if (getParent() == null) {
            content.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        // The timeout is in seconds: 30 gives a deadline 30000 ms from now.
        expiresAt = System.currentTimeMillis() + data.getTimeout() * 1000L;
        // The old expiry is dropped first, so a new mission restarts the clock instead of being
        // closed by the previous one's timer.
        handler.removeCallbacks(expire);
        handler.postDelayed(expire, data.getTimeout() * 1000L);
    }

    /** Closes the overlay if it shows this mission. */
    public void cancel(int missionId) {
        if (this.missionId == missionId) {
            remove();
        }
    }

    /** Back on screen: an offer that ran out meanwhile closes. */
    public void resume() {
        if (missionId != -1 && System.currentTimeMillis() >= expiresAt) {
            remove();
        } else if (missionId != -1) {
            handler.removeCallbacks(expire);
            // For example, with 10000 ms left at stop and a resume 4000 ms later, the timer is set
            // for the remaining 6000 ms.
            handler.postDelayed(expire, expiresAt - System.currentTimeMillis());
        }
    }

    public void stop() {
        handler.removeCallbacks(expire);
    }

    public void release() {
        remove();
    }

    /**
     * Clears the timer and the id before detaching, so a later cancel or resume does nothing.
     */
    private void remove() {
        handler.removeCallbacks(expire);
        missionId = -1;
        if (getParent() instanceof FrameLayout) {
            ((FrameLayout) getParent()).removeView(this);
        }
    }
}
