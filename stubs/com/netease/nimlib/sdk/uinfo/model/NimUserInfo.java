// Stand-in for the NetEase IM (NIM) Android SDK, which cannot run here: only what this app calls.
package com.netease.nimlib.sdk.uinfo.model;

/** An IM account's profile. */
public interface NimUserInfo extends UserInfo {
}
