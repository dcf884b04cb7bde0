/*
 * Classifies the active connection from the Wi-Fi and mobile NetworkInfo entries. A non-null
 * context is required, since the service lookup runs unchecked. When both networks are connected,
 * or neither is, the result is 997, the same as when either entry is missing.
 */
package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    // 998: only Wi-Fi connected, 999: only mobile connected, 997: anything else.
    public static int getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Devices with no Wi-Fi or mobile network info return 997.
        if (wifiInfo == null || mobileInfo == null) {
            return 997;
        }
        if (wifiInfo.isConnected() && !mobileInfo.isConnected()) {
            return 998;
        }
        if (!wifiInfo.isConnected() && mobileInfo.isConnected()) {
            return 999;
        }
        return 997;
    }
}
