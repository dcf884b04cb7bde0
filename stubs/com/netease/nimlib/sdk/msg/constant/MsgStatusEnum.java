// Stand-in for the NetEase IM (NIM) Android SDK, which cannot run here: only what this app calls.
package com.netease.nimlib.sdk.msg.constant;

/** Sending state of an outgoing message; read state of an incoming one. */
public enum MsgStatusEnum {
    sending,
    success,
    fail,
    unread,
    read
}
