package com.netease.nim.uikit.business.session.helper;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/** The body of a comment on a moment sent as a chat message: which moment, and the comment. */
public class DynamicCommentAttachment implements MsgAttachment {
    private final String dynamicId;
    private final String dynamicContent;
    private final String comment;

    public DynamicCommentAttachment(String dynamicId, String dynamicContent, String comment) {
        this.dynamicId = dynamicId;
        this.dynamicContent = dynamicContent;
        this.comment = comment;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public String getDynamicContent() {
        return dynamicContent;
    }

    public String getComment() {
        return comment;
    }
}
