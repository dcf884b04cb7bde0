/*
 * Receives the end of the splash countdown ring; its only action is a debug log, and the stored
 * activity reference is not read.
 */
package com.common.other.activity.start;

import com.common.other.view.CircleProgress;

import util.AppLog;

class CountDownListener implements CircleProgress.OnCountDownListener {
    final StartActivity activity;

    CountDownListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountDownEnd() {
        AppLog.getInstance().debug(StartActivity.TAG, "onCountDownEnd:");
    }
}
