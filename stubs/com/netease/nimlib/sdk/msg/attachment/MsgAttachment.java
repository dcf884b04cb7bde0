// Stand-in for the NetEase IM (NIM) Android SDK, which cannot run here: only what this app calls.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/** Body of a non-text message (a file, an image, or an app-defined custom body). */
public interface MsgAttachment extends Serializable {
}
