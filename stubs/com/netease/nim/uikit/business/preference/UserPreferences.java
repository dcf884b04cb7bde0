// Stand-in for the NetEase IM UIKit (customised fork, not served): only what this app calls.
package com.netease.nim.uikit.business.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nim.uikit.api.NimUIKit;

/** The signed-in account's UIKit settings, kept in shared preferences. */
public final class UserPreferences {
    private static final String KEY_EARPHONE_MODE = "KEY_EARPHONE_MODE";

    private UserPreferences() {
    }

    /** Whether voice messages play through the earpiece; off until set. */
    public static boolean isEarPhoneModeEnable() {
        SharedPreferences prefs = prefs();
        return prefs != null && prefs.getBoolean(KEY_EARPHONE_MODE, false);
    }

    private static SharedPreferences prefs() {
        Context context = NimUIKit.getContext();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences("UIKit." + NimUIKit.getAccount(), Context.MODE_PRIVATE);
    }
}
