package com.zenroro.club.sv.avchat.call.model;

import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraAVChatType;

/** The kind of call a chat or call entry starts, as the older screens name it. */
public enum CallType {
    VIDEO(AgoraAVChatType.VIDEO);

    private final AgoraAVChatType chatType;

    CallType(AgoraAVChatType chatType) {
        this.chatType = chatType;
    }

    /** The call type of the call screen. */
    public AgoraAVChatType getChatType() {
        return chatType;
    }
}
