// Stand-in for the LINE SDK (sign-in service, not served): only what this app calls.
// No LINE login can complete here: every login result reads as an error.
package com.linecorp.linesdk;

/** The credential of a successful login. None is ever made here. */
public class LineCredential {
    private final LineAccessToken accessToken;

    private LineCredential(LineAccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public LineAccessToken getAccessToken() {
        return accessToken;
    }
}
