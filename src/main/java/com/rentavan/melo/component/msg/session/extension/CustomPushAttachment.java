package com.rentavan.melo.component.msg.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.rentavan.melo.notice.NoticeInfo;

/** The system account's push shown in the app: topNotify, the notice shown at the top of the screen. */
public class CustomPushAttachment implements MsgAttachment {
    private NoticeInfo topNotify;

    public NoticeInfo getTopNotify() { return topNotify; }
}
