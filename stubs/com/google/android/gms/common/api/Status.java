// Stand-in for Play services base (Google sign-in, a service that cannot run here): only what this app calls.
package com.google.android.gms.common.api;

/** The status of a Google API call. */
public final class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
