// Stand-in for the NetEase IM (NIM) Android SDK, which cannot run here: only what this app calls.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * Registers (register true) or removes (false) observers of the IM's events. Observers are called
 * on the main thread.
 */
public interface MsgServiceObserve {
    /** Messages received by the signed-in account. */
    void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);

    void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register);

    /** Recent conversations that were added or changed. */
    void observeRecentContact(Observer<List<RecentContact>> observer, boolean register);

    /** A message whose sending or attachment state changed. */
    void observeMsgStatus(Observer<IMMessage> observer, boolean register);

    void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register);

    void observeCustomNotification(Observer<CustomNotification> observer, boolean register);
}
