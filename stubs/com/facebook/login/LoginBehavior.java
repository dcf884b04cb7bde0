// Stand-in for the Facebook Login SDK (sign-in service, can't run here): only what this app calls.
// No Facebook login can complete here: a login attempt reports an error to the registered callback.
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK,
    WEB_ONLY
}
