// Stand-in for the NetEase IM (NIM) Android SDK, which cannot run here: only what this app calls.
package com.netease.nimlib.sdk.mixpush;

import android.content.Intent;

/** Reads the IM payload of an intent opened from an FCM push notification. */
public interface MixPushService {
    /** The IM payload the intent carries, or null when it carries none. */
    String parseFCMPayload(Intent intent);

    /** True when the intent was opened from an FCM notification. */
    boolean isFCMIntent(Intent intent);
}
