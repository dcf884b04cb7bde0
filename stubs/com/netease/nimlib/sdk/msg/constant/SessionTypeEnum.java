// Stand-in for the NetEase IM (NIM) Android SDK, which cannot run here: only what this app calls.
package com.netease.nimlib.sdk.msg.constant;

/** Kind of conversation: none, one-to-one, or a team (group). */
public enum SessionTypeEnum {
    None(-1),
    P2P(0),
    Team(1),
    /** A chat room (the room's own messages). */
    ChatRoom(10);

    private final int value;

    SessionTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The type with this value; P2P when no type has it. */
    public static SessionTypeEnum typeOfValue(int value) {
        for (SessionTypeEnum type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return P2P;
    }
}
