package com.mt.http.net;

import com.mt.http.protocols.SetupConfig;

/** The HTTP client's settings shared by every request: the network monitor's setup. */
public class HttpRestClient {

    private static volatile SetupConfig setupConfig = new SetupConfig();

    public static void setSetupConfig(SetupConfig config) {
        setupConfig = config == null ? new SetupConfig() : config;
    }

    public static SetupConfig getSetupConfig() {
        return setupConfig;
    }
}
