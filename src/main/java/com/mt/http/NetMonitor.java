package com.mt.http;

import android.content.Context;
import android.util.Log;

import com.mt.http.net.HttpRestClient;
import com.mt.http.protocols.SetupConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The network monitor: once started (with the parameters its reports carry) and switched on in
 * the HTTP client's setup, it records request samples for its report address.
 */
public class NetMonitor {

    private static final Map<String, String> reportParams = new HashMap<>();
    private static volatile boolean started;

    public static synchronized void start(Context context, HashMap<String, String> params) {
        reportParams.clear();
        if (params != null) {
            reportParams.putAll(params);
        }
        SetupConfig config = HttpRestClient.getSetupConfig();
        started = config.isMonitor();
        if (started) {
            Log.d("NetMonitor", "monitoring requests over " + config.getMin_post_size() + " bytes for " + config.getMonitor_url());
        }
    }

    public static boolean isStarted() {
        return started;
    }
}
