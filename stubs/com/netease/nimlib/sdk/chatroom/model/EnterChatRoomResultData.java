// Stand-in for the NetEase IM (NIM) Android SDK, which cannot run here: only what this app calls.
package com.netease.nimlib.sdk.chatroom.model;

/** Result of entering a chat room; the app only passes it along. */
public class EnterChatRoomResultData {
}
