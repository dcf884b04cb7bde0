// Stand-in for Google Sign-In (Play services auth, a service that cannot run here): only what this app calls.
// No Google account can sign in here: every sign-in result is a failed task (sign-in cancelled).
package com.google.android.gms.auth.api.signin;

/** A signed-in Google account. None is ever made here. */
public class GoogleSignInAccount {
    private final String serverAuthCode;

    private GoogleSignInAccount(String serverAuthCode) {
        this.serverAuthCode = serverAuthCode;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }
}
