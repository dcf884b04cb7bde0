package com.netease.nim.uikit.business.session.helper;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.rentavan.melo.data.bean.dynamic.Dynamic;

/** Builds the app's own kinds of chat message. */
public class MessageContentHelper {

    /**
     * A comment on dynamic, sent to its author (receiverId) as a chat message: the body names the
     * moment, and the comment is the message's text and push text.
     */
    public static IMMessage createCustomDynamicCommentMessage(String receiverId, SessionTypeEnum sessionType, String text, Dynamic dynamic) {
        DynamicCommentAttachment attachment = new DynamicCommentAttachment(
                dynamic == null ? null : dynamic.getDynamic_id(), dynamic == null ? null : dynamic.getContent(), text);
        IMMessage message = MessageBuilder.createCustomMessage(receiverId, sessionType, text, attachment);
        message.setPushContent(text);
        return message;
    }
}
