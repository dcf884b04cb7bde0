// Stand-in for the NetEase IM (NIM) Android SDK, which cannot run here: only what this app calls.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/** One entry of the recent-conversation list: the conversation and its latest message. */
public interface RecentContact {
    /** The peer's account (P2P) or team id. */
    String getContactId();

    /** Sender of the latest message. */
    String getFromAccount();

    String getFromNick();

    SessionTypeEnum getSessionType();

    /** Uuid of the latest message. */
    String getRecentMessageId();

    MsgTypeEnum getMsgType();

    MsgStatusEnum getMsgStatus();

    void setMsgStatus(MsgStatusEnum status);

    int getUnreadCount();

    MsgAttachment getAttachment();

    /** Time of the latest message. */
    long getTime();

    /** Bit flags the app keeps on the entry (e.g. pinned). */
    long getTag();

    void setTag(long tag);

    /** Text of the latest message (for a custom message, its summary). */
    String getContent();
}
