// Stand-in for the NetEase IM (NIM) Android SDK, which cannot run here: only what this app calls.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/** Per-message options. */
public class CustomMessageConfig implements Serializable {
    /** Whether the receiver gets a push notification for the message. */
    public boolean enablePush = true;
}
