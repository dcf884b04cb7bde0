// Stand-in for Qiniu PLDroid RTC streaming (native streaming SDK, not served): only what this app calls.
package com.qiniu.pili.droid.rtcstreaming;

import android.content.Context;

/** Records the context and server region given at start-up; no streaming engine is loaded. */
public class RTCMediaStreamingManager {
    private static Context context;
    private static int serverRegion;

    public static void init(Context ctx, int region) {
        context = ctx;
        serverRegion = region;
    }
}
