// Stand-in for the LINE SDK (sign-in service, not served): only what this app calls.
// No LINE login can complete here: every login result reads as an error.
package com.linecorp.linesdk;

/** A permission asked of the user at login. (PROFILE is what the app's own lineauth.LineScope builds on.) */
public class Scope {
    public static final Scope PROFILE = new Scope("profile");

    private final String code;

    private Scope(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return code;
    }
}
