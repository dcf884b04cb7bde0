// Stand-in for the Facebook Login SDK (sign-in service, can't run here): only what this app calls.
// No Facebook login can complete here: a login attempt reports an error to the registered callback.
package com.facebook;

import java.util.Date;

/** A Facebook access token. No login completes here, so there is never a current one. */
public final class AccessToken {
    private static AccessToken currentAccessToken;

    private final String token;
    private final Date expires;

    private AccessToken(String token, Date expires) {
        this.token = token;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }
}
