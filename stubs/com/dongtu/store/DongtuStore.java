// Stand-in for the Dongtu emoji store SDK (vendor AAR, network service, not served): only what this app calls.
package com.dongtu.store;

import android.content.Context;

import com.dongtu.store.visible.ui.DTStoreUnicodeEmojiDrawableProvider;

/** Entry point: keeps the app's configuration and emoji drawable provider; no store service is contacted. */
public class DongtuStore {
    private static Context context;
    private static String appId;
    private static String appSecret;
    private static DTStoreUnicodeEmojiDrawableProvider unicodeEmojiDrawableProvider;

    public static void initConfig(Context ctx, String id, String secret) {
        context = ctx;
        appId = id;
        appSecret = secret;
    }

    public static void setUnicodeEmojiDrawableProvider(DTStoreUnicodeEmojiDrawableProvider provider) {
        unicodeEmojiDrawableProvider = provider;
    }
}
