package com.mt.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Where the install came from: the Play install referrer and the AppsFlyer referrer, as recorded
 * when they were received (null while none was).
 */
public class ReferrerUtil {

    private static final String PREFS = "install_referrer";

    public static String getInstallReferrer(Context context) {
        return prefs(context).getString("gp_referrer", null);
    }

    public static String getAppflyerReferrer(Context context) {
        return prefs(context).getString("appsflyer_referrer", null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
