// Stand-in for the NetEase IM (NIM) Android SDK, which cannot run here: only what this app calls.
package com.netease.nimlib.sdk.chatroom;

public interface ChatRoomService {
    /** Error code of the last failed attempt to enter the room, 0 when there is none. */
    int getEnterErrorCode(String roomId);

    /**
     * Enters a chat room as the signed-in account; from then on the room's messages reach the
     * ChatRoomServiceObserver observers. Fails (1000) when no account is signed in.
     */
    com.netease.nimlib.sdk.InvocationFuture<com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData> enterChatRoom(
            com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData data);

    /** Leaves a chat room: its messages no longer arrive. */
    void exitChatRoom(String roomId);
}
