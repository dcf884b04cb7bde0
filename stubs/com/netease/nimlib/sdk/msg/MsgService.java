// Stand-in for the NetEase IM (NIM) Android SDK, which cannot run here: only what this app calls.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/** Messages and recent conversations of the signed-in account. */
public interface MsgService {
    /** Chatting account meaning "no conversation open". */
    String MSG_CHATTING_ACCOUNT_NONE = "";

    /**
     * Sends the message (resend: again, after a failure). It is stored, shown in the recent list
     * and, for P2P, delivered to the peer's account.
     */
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /**
     * Names the conversation now open on screen: its incoming messages then count as read, and
     * its unread count is cleared. MSG_CHATTING_ACCOUNT_NONE when none is open.
     */
    void setChattingAccount(String account, SessionTypeEnum sessionType);

    /** Up to limit messages of the anchor's conversation not newer than the anchor, newest first. */
    InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist);

    /** Fetches the message's file (thumb: only its thumbnail). */
    InvocationFuture<Void> downloadAttachment(IMMessage message, boolean thumb);

    /** Removes one message from the local history. */
    void deleteChattingHistory(IMMessage message);

    /** Stores the message's changed fields (local extension, states). */
    void updateIMMessage(IMMessage message);

    int getTotalUnreadCount();

    void clearUnreadCount(String account, SessionTypeEnum sessionType);

    /** The recent conversations, newest first. */
    InvocationFuture<List<RecentContact>> queryRecentContacts();

    /** The recent conversations, newest first, returned at once. */
    List<RecentContact> queryRecentContactsBlock();

    /** Removes the conversation from the recent list and tells the deleted-contact observers. */
    void deleteRecentContact2(String account, SessionTypeEnum sessionType);

    /**
     * Stores a message in the local history only (nothing is sent), as the newest of its
     * conversation; notify: the receive observers are told of it as well.
     */
    InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify);

    /** Tells the recent-contact observers that this conversation changed, so its row redraws. */
    void updateRecentAndNotify(RecentContact recent);
}
