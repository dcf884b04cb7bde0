// Stand-in for the LINE SDK (sign-in service, not served): only what this app calls.
// No LINE login can complete here: every login result reads as an error.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;

public final class LineLoginApi {
    /** The SDK's login screen (not part of this app here, so nothing answers the Intent). */
    private static final String AUTHENTICATION_ACTIVITY = "com.linecorp.linesdk.auth.internal.LineAuthenticationActivity";

    private LineLoginApi() {
    }

    /** Login through the LINE app, falling back to the browser. */
    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        return loginIntent(context, channelId);
    }

    /** Login through the browser only. */
    public static Intent getLoginIntentWithoutLineAppAuth(Context context, String channelId, LineAuthenticationParams params) {
        return loginIntent(context, channelId);
    }

    /** The login screen's result: no login screen runs here, so always an error. */
    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        String message = intent == null ? "Callback intent is null" : "LINE login is not available";
        return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, new LineApiError(message));
    }

    private static Intent loginIntent(Context context, String channelId) {
        return new Intent().setClassName(context, AUTHENTICATION_ACTIVITY).putExtra("channel_id", channelId);
    }
}
