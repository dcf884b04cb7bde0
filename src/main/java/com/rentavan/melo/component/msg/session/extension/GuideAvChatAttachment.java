package com.rentavan.melo.component.msg.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/** A guide message inviting to a call; is_free 1 makes the chat free. */
public class GuideAvChatAttachment implements MsgAttachment {
    private int is_free;

    public GuideAvChatAttachment(int is_free) {
        this.is_free = is_free;
    }

    public int is_free() { return is_free; }
}
