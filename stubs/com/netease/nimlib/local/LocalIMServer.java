// Part of the stand-in for the NetEase IM (NIM) Android SDK. Not a NetEase class: the server side
// of the local IM, for the backend stand-in (and tests) to act as other accounts.
package com.netease.nimlib.local;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.Map;
import java.util.UUID;

/**
 * What other accounts do through the IM server. A message sent here from one account to another
 * is stored on both sides; when the receiver is the signed-in account it reaches the app's
 * observers (receive, recent contact) on the main thread at once, else it waits in the
 * receiver's box for its next sign-in.
 */
public final class LocalIMServer {

    private LocalIMServer() {
    }

    /** A text message from one account to another; returns the receiver's copy. */
    public static IMMessage sendText(String fromAccount, String toAccount, String text) {
        return send(fromAccount, toAccount, MsgTypeEnum.text, text, null);
    }

    /**
     * A custom message (content: its summary text; attachment: the app's custom body) from one
     * account to another; returns the receiver's copy.
     */
    public static IMMessage sendCustom(String fromAccount, String toAccount, String content, MsgAttachment attachment) {
        return send(fromAccount, toAccount, MsgTypeEnum.custom, content, attachment);
    }

    /** A picture (a file on this device) from one account to another; returns the receiver's copy. */
    public static IMMessage sendImage(String fromAccount, String toAccount, String path) {
        return send(fromAccount, toAccount, MsgTypeEnum.image, null, MessageBuilder.imageAttachment(new File(path)));
    }

    /**
     * A custom message whose body is the app's attachment class (by name) read from its JSON, as
     * the IM's attachment parser would read it; returns the receiver's copy.
     */
    public static IMMessage sendCustomJson(String fromAccount, String toAccount, String content, String attachmentClass, String json) {
        try {
            Class<?> type = Class.forName(attachmentClass, true, LocalIMServer.class.getClassLoader());
            return sendCustom(fromAccount, toAccount, content, (MsgAttachment) new Gson().fromJson(json, type));
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("no attachment class " + attachmentClass, e);
        }
    }

    /**
     * A custom notification (app data, not stored) to an account. Only a signed-in account gets
     * it; returns whether it was delivered.
     */
    public static boolean sendCustomNotification(String toAccount, String content) {
        CustomNotification notification = new CustomNotification();
        notification.setContent(content);
        return LocalIM.get().notifyCustom(toAccount, notification);
    }

    /** The IM token the app's server issued for an account: only it signs the account in. */
    public static void setToken(String account, String token) {
        LocalIM.get().setToken(account, token);
    }

    /** The nickname shown for an account's messages from now on. */
    public static void setNick(String account, String nick) {
        LocalIM.get().setNick(account, nick);
    }

    /** Makes friendAccount a friend of owner, or updates the relation's extension data. */
    public static void updateFriend(String owner, String friendAccount, Map<String, Object> extension, String serverExtension) {
        LocalIM.get().changeFriend(owner, friendAccount, extension, serverExtension);
    }

    /** Ends the friend relation. */
    public static void deleteFriend(String owner, String friendAccount) {
        LocalIM.get().changeFriend(owner, friendAccount, null, null);
    }

    /**
     * A text said in a chat room by an account (as the server relays a room message); it reaches
     * the signed-in account's room observers when that account is in the room and is not the
     * sayer. Returns whether it was delivered.
     */
    public static boolean sendChatRoomText(String roomId, String fromAccount, String fromNick, String text) {
        return LocalIM.get().deliverChatRoom(LocalChatRoomMessage.text(roomId, fromAccount, fromNick, text));
    }

    /**
     * A custom message of a chat room (content: the app's data, as the server relays a room event such as a gift
     * sent) from an account; delivered as sendChatRoomText's text. Returns whether it was delivered.
     */
    public static boolean sendChatRoomCustom(String roomId, String fromAccount, String fromNick, String content) {
        LocalChatRoomMessage m = LocalChatRoomMessage.text(roomId, fromAccount, fromNick, content);
        m.msgType = MsgTypeEnum.custom;
        return LocalIM.get().deliverChatRoom(m);
    }

    /**
     * The room's host put account out of the chat room (blacklisted): it can't enter again, and the
     * signed-in account in the room hears the kick-out. Returns whether it was heard.
     */
    public static boolean kickOutOfChatRoom(String roomId, String account) {
        return LocalIM.get().kickOutOfChatRoom(roomId, account);
    }

    private static IMMessage send(String fromAccount, String toAccount, MsgTypeEnum type, String content, MsgAttachment attachment) {
        LocalIM im = LocalIM.get();
        LocalMessage m = new LocalMessage();
        m.uuid = UUID.randomUUID().toString();
        m.sessionId = toAccount;
        m.sessionType = SessionTypeEnum.P2P;
        m.fromAccount = fromAccount;
        m.fromNick = im.nickOf(fromAccount);
        m.msgType = type;
        m.content = content;
        m.attachment = attachment;
        m.direct = MsgDirectionEnum.Out;
        m.status = MsgStatusEnum.success;
        m.time = System.currentTimeMillis();
        im.storeSent(m);
        im.syncToSender(m);
        LocalMessage in = m.receivedCopy();
        im.deliver(toAccount, in);
        return in;
    }
}
