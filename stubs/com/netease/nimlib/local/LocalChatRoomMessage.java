// Part of the stand-in for the NetEase IM (NIM) Android SDK: a message of a chat room.
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.UUID;

/** A text message said in a chat room (session id: the room's id) by an account. */
class LocalChatRoomMessage extends LocalMessage implements ChatRoomMessage {

    static LocalChatRoomMessage text(String roomId, String fromAccount, String fromNick, String text) {
        LocalChatRoomMessage m = new LocalChatRoomMessage();
        m.uuid = UUID.randomUUID().toString();
        m.sessionId = roomId;
        m.sessionType = SessionTypeEnum.ChatRoom;
        m.fromAccount = fromAccount;
        m.fromNick = fromNick;
        m.msgType = MsgTypeEnum.text;
        m.content = text;
        m.direct = MsgDirectionEnum.In;
        m.status = MsgStatusEnum.success;
        m.time = System.currentTimeMillis();
        return m;
    }
}
