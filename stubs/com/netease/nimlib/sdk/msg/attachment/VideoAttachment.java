// Stand-in for the NetEase IM (NIM) Android SDK, which cannot run here: only what this app calls.
package com.netease.nimlib.sdk.msg.attachment;

/** A video file (built by MessageBuilder.createVideoMessage). */
public class VideoAttachment extends FileAttachment {
}
