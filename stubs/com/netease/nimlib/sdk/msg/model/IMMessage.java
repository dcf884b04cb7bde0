// Stand-in for the NetEase IM (NIM) Android SDK, which cannot run here: only what this app calls.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;

/** One IM message. Built by MessageBuilder or received from the IM. */
public interface IMMessage extends Serializable {
    /** Unique id of the message, the same on the sender's and the receiver's side. */
    String getUuid();

    /** The conversation: the peer's account for P2P (for a received message, its sender). */
    String getSessionId();

    SessionTypeEnum getSessionType();

    String getFromAccount();

    /** The sender's nickname when the IM knows it, else the sender's account. */
    String getFromNick();

    MsgTypeEnum getMsgType();

    MsgStatusEnum getStatus();

    MsgDirectionEnum getDirect();

    void setDirect(MsgDirectionEnum direct);

    /** Creation time in milliseconds. */
    long getTime();

    MsgAttachment getAttachment();

    AttachStatusEnum getAttachStatus();

    void setAttachStatus(AttachStatusEnum status);

    void setConfig(CustomMessageConfig config);

    /** Text of the push notification for the message, when one was set. */
    String getPushContent();

    /** Extension sent along with the message to the receiver. */
    Map<String, Object> getRemoteExtension();

    /** Extension kept only on this device. */
    Map<String, Object> getLocalExtension();

    void setLocalExtension(Map<String, Object> extension);

    /** The text of the message (for a custom message, its summary). */
    String getContent();

    /** Sets the extension that travels with the message to the other side. */
    void setRemoteExtension(Map<String, Object> extension);
    /** Sets the text a push of the message shows (and a custom message's readable text). */
    void setPushContent(String pushContent);
}
