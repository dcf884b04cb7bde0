package com.rentavan.melo.component.msg.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/** The system account's notice that the VIP's free uses are used up (content: the text to show). */
public class VipFreeUsedUpAttachment implements MsgAttachment {
    private String content;

    public String getContent() { return content; }
}
