package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    // 998: only Wi-Fi connected, 999: only mobile connected, 997: anything else.
    public static int getNetworkType(Context context) {
        // getNetworkInfo(1) is TYPE_WIFI and getNetworkInfo(0) is TYPE_MOBILE.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(1);
        NetworkInfo networkInfo2 = connectivityManager.getNetworkInfo(0);
        // Devices with no Wi-Fi or mobile network info return 997.
        if (networkInfo == null || networkInfo2 == null) {
            return 997;
        }
        if (networkInfo.isConnected() && !networkInfo2.isConnected()) {
            return 998;
        }
        if (!networkInfo.isConnected() && networkInfo2.isConnected()) {
            return 999;
        }
        // Both connected or neither connected also return 997.
        return 997;
    }
}
