package com.rentavan.melo.utils.init;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/** Sets up what the app's screens need before they run: the key-value store. Safe to call again. */
public class AppInitializer {

    private static volatile boolean done;

    public static synchronized void init(Context context) {
        if (done) {
            return;
        }
        MMKV.initialize(context);
        done = true;
    }
}
