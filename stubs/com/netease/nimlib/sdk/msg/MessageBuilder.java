// Stand-in for the NetEase IM (NIM) Android SDK, which cannot run here: only what this app calls.
package com.netease.nimlib.sdk.msg;

import android.graphics.BitmapFactory;

import com.netease.nimlib.local.LocalMessage;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/** Builds outgoing messages from the signed-in account. */
public final class MessageBuilder {

    private MessageBuilder() {
    }

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return LocalMessage.outgoing(sessionId, sessionType, MsgTypeEnum.text, text, null);
    }

    /** A message of an app-defined kind: content is its summary text, attachment its body. */
    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content, MsgAttachment attachment) {
        return LocalMessage.outgoing(sessionId, sessionType, MsgTypeEnum.custom, content, attachment);
    }

    public static IMMessage createVideoMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration, int width, int height, String displayName) {
        VideoAttachment attachment = new VideoAttachment();
        attachment.setPath(file.getPath());
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        attachment.setExtension(dot >= 0 ? name.substring(dot + 1) : null);
        return LocalMessage.outgoing(sessionId, sessionType, MsgTypeEnum.video, null, attachment);
    }

    /**
     * A picture message (the file stays where it is on this device; its size in pixels is read
     * from the file).
     */
    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        return LocalMessage.outgoing(sessionId, sessionType, MsgTypeEnum.image, null, imageAttachment(file));
    }

    /** The picture file's attachment: its path, extension and size in pixels. */
    public static ImageAttachment imageAttachment(File file) {
        ImageAttachment attachment = new ImageAttachment();
        attachment.setPath(file.getPath());
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        attachment.setExtension(dot >= 0 ? name.substring(dot + 1) : null);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        attachment.setWidth(Math.max(bounds.outWidth, 0));
        attachment.setHeight(Math.max(bounds.outHeight, 0));
        return attachment;
    }

    /**
     * A message with no body, only its conversation and time: used as an anchor for history
     * queries or to name a conversation.
     */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        LocalMessage message = LocalMessage.outgoing(sessionId, sessionType, null, null, null);
        message.setTime(time);
        return message;
    }

    /** A tip line shown in the conversation (text: what it says), kept on this device. */
    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return LocalMessage.outgoing(sessionId, sessionType, MsgTypeEnum.tip, text, null);
    }
}
