// Stand-in for the NetEase IM (NIM) Android SDK, which cannot run here: only what this app calls.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/** The IM's profiles of accounts. */
public interface UserService {
    /** The profile kept on this device, or null when none is known. */
    NimUserInfo getUserInfo(String account);
}
