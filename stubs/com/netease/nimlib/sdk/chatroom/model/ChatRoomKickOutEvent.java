// Stand-in for the NetEase IM (NIM) Android SDK, which cannot run here: only what this app calls.
package com.netease.nimlib.sdk.chatroom.model;

/** The signed-in account was removed from a chat room, for a reason. */
public class ChatRoomKickOutEvent {

    public enum ChatRoomKickOutReason {
        CHAT_ROOM_INVALID,
        BE_BLACKLISTED
    }

    private final ChatRoomKickOutReason reason;

    public ChatRoomKickOutEvent(ChatRoomKickOutReason reason) {
        this.reason = reason;
    }

    public ChatRoomKickOutReason getReason() {
        return reason;
    }
}
