// Stand-in for the NetEase IM (NIM) Android SDK, which cannot run here: only what this app calls.
package com.netease.nimlib.sdk.uinfo.model;

/** A user's profile as the IM shows it. */
public interface UserInfo {
    String getAccount();

    String getName();

    String getAvatar();
}
