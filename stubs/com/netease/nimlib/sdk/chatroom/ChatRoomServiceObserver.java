// Stand-in for the NetEase IM (NIM) Android SDK, which cannot run here: only what this app calls.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

/** Events of the chat rooms the signed-in account is in. */
public interface ChatRoomServiceObserver {
    /** Messages of an entered room from other accounts, on the main thread. */
    void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register);

    /** The signed-in account was put out of an entered room, on the main thread. */
    void observeKickOutEvent(Observer<com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent> observer, boolean register);
}
