// Stand-in for Firebase Crashlytics (crash-reporting service, can't run here): only what this app calls.
// Reports go to android.util.Log; nothing is uploaded.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    private boolean collectionEnabled = true;
    private String userId;

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void setUserId(String id) {
        userId = id;
    }

    /** Logs the exception (with the user id set) while collection is enabled. */
    public void recordException(Throwable throwable) {
        if (collectionEnabled) {
            Log.w(TAG, "recordException (user " + userId + ")", throwable);
        }
    }
}
