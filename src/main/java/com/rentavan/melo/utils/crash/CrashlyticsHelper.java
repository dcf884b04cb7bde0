/*
 * Wraps the Firebase Crashlytics singleton: init switches report collection on or off for the
 * current environment, and the other methods tag or send reports.
 */
package com.rentavan.melo.utils.crash;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashlyticsHelper {
    /**
     * Any exception from Crashlytics is swallowed, so this never throws to the caller.
     */
    public static void setUserId(String userId) {
        try {
            FirebaseCrashlytics.getInstance().setUserId(userId);
        } catch (Exception ignored) {
        }
    }

    /**
     * The context argument is unused.
     */
    public static void init(Context context) {
        if (EmulatorDetector.INSTANCE.isEmulatorOrTestingEnv()) {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
            Log.w("Crashlytics", "Crashlytics disabled for emulator / test device");
        } else {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        }
    }

    public static void recordException(Throwable tr) {
        FirebaseCrashlytics.getInstance().recordException(tr);
    }

}
