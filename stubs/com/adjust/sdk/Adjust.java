// Stand-in for the Adjust Android SDK 4.x (analytics service, can't run here): only what this app calls.
package com.adjust.sdk;

/** Entry point: records the configuration; no tracking is done. */
public class Adjust {
    private static AdjustConfig config;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }
}
