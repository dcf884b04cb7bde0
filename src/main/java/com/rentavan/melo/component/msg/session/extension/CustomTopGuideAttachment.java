package com.rentavan.melo.component.msg.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.rentavan.melo.notice.NoticeInfo;

/** The system account's guide: notify, the notice that leads the user on (shown at the top of the screen). */
public class CustomTopGuideAttachment implements MsgAttachment {
    private NoticeInfo notify;

    public NoticeInfo getNotify() { return notify; }
}
