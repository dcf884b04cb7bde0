package com.rentavan.melo.utils.notice;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.rentavan.melo.notice.NoticeInfo;
import com.rentavan.melo.notice.TopNoticeView;

/**
 * Shows in-app notices in one banner (TopNoticeView) over the current screen. A top notice stays
 * at least its interval before the next top notice takes the banner; a guide takes it at once.
 */
public class NoticeManager {

    private static final NoticeManager INSTANCE = new NoticeManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TopNoticeView view;
    private long nextTopAt;

    public static NoticeManager getInstance() {
        return INSTANCE;
    }

    public void showTopNotify(Activity activity, NoticeInfo notice, long interval) {
        long now = SystemClock.uptimeMillis();
        long at = Math.max(now, nextTopAt);
        nextTopAt = at + interval;
        handler.postAtTime(() -> show(activity, notice), at);
    }

    public void showGuide(Activity activity, NoticeInfo notice) {
        handler.post(() -> show(activity, notice));
    }

    private void show(Activity activity, NoticeInfo notice) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (view == null || view.getContext() != activity) {
            view = new TopNoticeView(activity);
        } else {
            view.release(); // the banner shown again: its earlier dismissal is dropped
        }
        if (view.bindNotice(notice, activity)) {
            view.show();
        }
    }
}
