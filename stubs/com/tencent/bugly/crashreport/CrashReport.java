// Stand-in for Tencent Bugly crash reporting (service with a native library, can't run here): only what this app calls.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/** Records the init settings and logs that crash reporting is local only; nothing is uploaded. */
public class CrashReport {
    private static final String TAG = "CrashReport";

    private static Context context;
    private static String appId;
    private static boolean debug;

    public static void initCrashReport(Context ctx, String id, boolean isDebug) {
        context = ctx;
        appId = id;
        debug = isDebug;
        Log.i(TAG, "initCrashReport (stand-in: reports are not uploaded)");
    }
}
