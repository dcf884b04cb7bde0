// Stand-in for the NetEase IM (NIM) Android SDK, which cannot run here: only what this app calls.
package com.netease.nimlib.sdk.msg.constant;

/** State of a message's attachment file: not fetched yet, being fetched, there, or failed. */
public enum AttachStatusEnum {
    def,
    transferring,
    transferred,
    fail
}
