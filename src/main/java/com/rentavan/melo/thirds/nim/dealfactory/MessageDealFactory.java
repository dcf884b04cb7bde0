package com.rentavan.melo.thirds.nim.dealfactory;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.rentavan.melo.thirds.nim.dealfactory.factory.AvChatMessageHandler;

import java.util.ArrayList;
import java.util.List;

import dealer.MessageDealer;
import util.AppLog;

/**
 * The app's dealers of arriving IM messages, fed by one receive observer registered with the IM
 * when the app starts (the IM keeps it across sign-ins and tells it only the signed-in account's
 * messages). Each arriving message goes to every dealer that accepts it, in the order below; a
 * dealer that fails is logged and the others still get the message.
 */
public class MessageDealFactory {

    private static final MessageDealFactory INSTANCE = new MessageDealFactory();

    private final List<MessageDealer> dealers = new ArrayList<>();

    private final Observer<List<IMMessage>> receiveObserver = this::deal;

    private MessageDealFactory() {
        dealers.add(new AvChatMessageHandler());
        dealers.add(new com.rentavan.melo.thirds.nim.dealfactory.factory.im.IMMessageAvatarHintFactory());
        dealers.add(new com.rentavan.melo.thirds.nim.dealfactory.factory.VipSubscribeMessageDealer());
        dealers.add(new com.rentavan.melo.thirds.nim.dealfactory.factory.PushTopGuideMessageDealer());
    }

    public static MessageDealFactory getInstance() {
        return INSTANCE;
    }

    /** Starts (or stops) handing arriving messages to the dealers. */
    public void register(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveObserver, register);
    }

    private void deal(List<IMMessage> messages) {
        if (messages == null) {
            return;
        }
        for (IMMessage message : messages) {
            for (MessageDealer dealer : dealers) {
                try {
                    if (dealer.canDeal(message)) {
                        dealer.onDealMessage(message);
                    }
                } catch (Exception e) {
                    AppLog.logException(e);
                }
            }
        }
    }
}
