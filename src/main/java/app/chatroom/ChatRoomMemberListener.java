/*
 * Callback contract notified when a chat room member enters or exits.
 */
package app.chatroom;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

public interface ChatRoomMemberListener {

    void onMemberEnter(ChatRoomMember member);

    void onMemberExit(ChatRoomMember member);

}
