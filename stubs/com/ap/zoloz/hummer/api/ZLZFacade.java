// Stand-in for the ZOLOZ face verification SDK (service SDK with native parts, not served): only what this app calls.
// No face check can run here: every start ends interrupted.
package com.ap.zoloz.hummer.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class ZLZFacade {
    /** Return code of a run that could not start (system error). */
    private static final String RET_CODE_SYSTEM_ERROR = "Z1000";

    private static final ZLZFacade instance = new ZLZFacade();

    public static ZLZFacade getInstance() {
        return instance;
    }

    /** Information about this device and app, which the server uses to set up a verification. */
    public static String getMetaInfo(Context context) {
        JSONObject meta = new JSONObject();
        try {
            meta.put("deviceType", "android");
            meta.put("deviceModel", Build.MODEL);
            meta.put("osVersion", Build.VERSION.RELEASE);
            meta.put("appName", context.getPackageName());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return meta.toString();
    }

    /** Starts a verification: none can run here, so the callback hears it interrupted. */
    public void start(ZLZRequest request, final IZLZCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ZLZResponse response = new ZLZResponse();
                response.retCode = RET_CODE_SYSTEM_ERROR;
                response.extInfo.put("reason", "face verification is not available");
                callback.onInterrupted(response);
            }
        });
    }
}
