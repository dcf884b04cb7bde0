package com.rentavan.melo.utils.init;

import android.app.Application;
import android.content.Context;

import com.rentavan.melo.component.common.LifecycleManager;
import com.rentavan.melo.component.login.helper.LoginHelper;
import com.tencent.mmkv.MMKV;

/**
 * Sets up what the app's screens need before they run: the key-value store, the screen lifecycle tracking,
 * and the saved sign-in session. Safe to call again.
 */
public class AppInitializer {

    private static volatile boolean done;

    public static synchronized void init(Context context) {
        if (done) {
            // A new application (as each test makes) is followed too; the rest is set up once.
            LifecycleManager.getInstance().init((Application) context.getApplicationContext());
            return;
        }
        MMKV.initialize(context);
        LifecycleManager.getInstance().init((Application) context.getApplicationContext());
        LoginHelper.getInstance().init(context.getApplicationContext());
        done = true;
    }
}
