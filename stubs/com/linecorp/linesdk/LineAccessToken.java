// Stand-in for the LINE SDK (sign-in service, not served): only what this app calls.
// No LINE login can complete here: every login result reads as an error.
package com.linecorp.linesdk;

/** A LINE access token. None is ever made here. */
public class LineAccessToken {
    private final String tokenString;

    private LineAccessToken(String tokenString) {
        this.tokenString = tokenString;
    }

    public String getTokenString() {
        return tokenString;
    }
}
