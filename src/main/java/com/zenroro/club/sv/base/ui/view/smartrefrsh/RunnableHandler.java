package com.zenroro.club.sv.base.ui.view.smartrefrsh;

import android.os.Handler;
import android.os.Looper;

/** Runs the refresh header's animation steps on the main thread. */
class RunnableHandler extends Handler {

    RunnableHandler() {
        super(Looper.getMainLooper());
    }
}
