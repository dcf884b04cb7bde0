// Stand-in for Google Sign-In (Play services auth, a service that cannot run here): only what this app calls.
// No Google account can sign in here: every sign-in result is a failed task (sign-in cancelled).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

/** Gives the Intent that opens Google's sign-in screen. */
public class GoogleSignInClient {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /**
     * The Intent for Google's sign-in screen, which lives in Play services. No activity here answers it, so the result
     * the app receives for it (if any) is a cancel.
     */
    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).setPackage("com.google.android.gms");
    }
}
