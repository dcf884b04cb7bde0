// Stand-in for Play services base (Google sign-in, a service that cannot run here): only what this app calls.
package com.google.android.gms.common.api;

/** A failed Google API call, carrying its status. */
public class ApiException extends Exception {
    protected final Status mStatus;

    public ApiException(Status status) {
        super(status.getStatusCode() + ": ");
        this.mStatus = status;
    }
}
