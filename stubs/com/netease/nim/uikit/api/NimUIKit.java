// Stand-in for the NetEase IM UIKit (customised fork, not served): only what this app calls.
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;

import java.io.File;

/** The UIKit's entry: its context, options, signed-in account and providers. */
public final class NimUIKit {
    private static Context context;
    private static UIKitOptions options;
    private static String account;
    private static OnlineStateContentProvider onlineStateContentProvider;

    private NimUIKit() {
    }

    /** Keeps the app context and options, and makes the cache directory. */
    public static void init(Context appContext, UIKitOptions uiKitOptions) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        options = uiKitOptions != null ? uiKitOptions : new UIKitOptions();
        if (options.appCacheDir != null) {
            new File(options.appCacheDir).mkdirs();
        }
    }

    public static Context getContext() {
        return context;
    }

    /** The signed-in IM account. */
    public static void setAccount(String imAccount) {
        account = imAccount;
    }

    public static String getAccount() {
        return account;
    }

    public static void setOnlineStateContentProvider(OnlineStateContentProvider provider) {
        onlineStateContentProvider = provider;
    }
}
