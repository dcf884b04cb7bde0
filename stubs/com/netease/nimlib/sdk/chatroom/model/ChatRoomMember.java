// Stand-in for the NetEase IM (NIM) Android SDK, which cannot run here: only what this app calls.
package com.netease.nimlib.sdk.chatroom.model;

/** A member of a chat room; the app only passes members along. */
public class ChatRoomMember {
}
