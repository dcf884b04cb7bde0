package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The advertising id of the device (Google's GAID). It comes from Google Play services when the
 * app can reach them, and is kept once known; without them there is none.
 */
public class DeviceIdProvider {

    private static final String PREFS = "device_ids";
    private static final String KEY_AD_ID = "ad_id";

    /** The advertising id known so far; empty when none is. */
    public static String getAdId(Context context) {
        if (context == null) {
            return "";
        }
        return prefs(context).getString(KEY_AD_ID, "");
    }

    /**
     * Asks Google Play services for the advertising id (blocking: call it off the main thread) and
     * keeps it; null when they can't be reached or the user opted out.
     */
    public static String getGaid(Context context) {
        if (context == null) {
            return null;
        }
        try {
            Class<?> client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Object info = client.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
            String id = (String) info.getClass().getMethod("getId").invoke(info);
            if (id != null && !id.isEmpty()) {
                prefs(context).edit().putString(KEY_AD_ID, id).apply();
            }
            return id;
        } catch (Exception | LinkageError e) {
            return null;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
