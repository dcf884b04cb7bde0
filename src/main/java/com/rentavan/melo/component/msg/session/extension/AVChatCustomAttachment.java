package com.rentavan.melo.component.msg.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * The record of a one-to-one call that the server leaves in the chat when a call ends: which call
 * (rt_id) and whether it was a voice or a video call (type, an AgoraAVChatType value: 3 voice,
 * 4 video). ClubMsgTypeEnum tells avchat_audio from avchat_video by its type.
 */
public class AVChatCustomAttachment implements MsgAttachment {
    private String rt_id;
    private int type;

    public AVChatCustomAttachment(String rt_id, int type) {
        this.rt_id = rt_id;
        this.type = type;
    }

    public String getRt_id() { return rt_id; }
    public int getType() { return type; }

    @Override
    public String toString() {
        return "AVChatCustomAttachment{rt_id=" + rt_id + ", type=" + type + "}";
    }
}
