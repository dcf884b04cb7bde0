// Stand-in for Tencent HuiYan overseas face verification (service SDK with native parts, not served): only what this
// app calls. No face check can run here: every verification reports failure to the callback.
package com.tencent.could.huiyansdk.overseas;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class HuiYanOsApi {
    /** Reported by startHuiYanAuth: the verification cannot run here. */
    private static final int ERROR_NOT_AVAILABLE = -1;

    private static Context context;

    private HuiYanOsApi() {
    }

    public static void init(Context ctx) {
        context = ctx;
    }

    /** Starts a face verification: none can run here, so the callback hears a failure. */
    public static void startHuiYanAuth(String sdkToken, HuiYanOsConfig config, final HuiYanOsAuthCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onFail(ERROR_NOT_AVAILABLE, "face verification is not available", null);
            }
        });
    }
}
