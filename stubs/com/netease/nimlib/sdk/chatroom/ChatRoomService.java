// Stand-in for the NetEase IM (NIM) Android SDK, which cannot run here: only what this app calls.
package com.netease.nimlib.sdk.chatroom;

public interface ChatRoomService {
    /** Error code of the last failed attempt to enter the room, 0 when there is none. */
    int getEnterErrorCode(String roomId);
}
