// Stand-in for the NetEase IM (NIM) Android SDK, which cannot run here: only what this app calls.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

public interface AuthService {
    /** Signs the account in; the callback gets the same login info on success. */
    InvocationFuture<LoginInfo> login(LoginInfo info);
}
