// Stand-in for the NetEase IM (NIM) Android SDK, which cannot run here: only what this app calls.
package com.netease.nimlib.sdk.msg.constant;

/** Kind of a message's body. */
public enum MsgTypeEnum {
    text,
    image,
    audio,
    video,
    custom,
    /** A tip line inside a conversation (not sent). */
    tip
}
