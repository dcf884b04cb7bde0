/*
 * Sorts a NIM message into the category number the server's charge request uses. The choice
 * follows the message type, and custom messages are split further by their attachment class.
 */
package com.zenroro.club.sv.chat.message;

import com.netease.nim.uikit.business.session.helper.DynamicCommentAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/** Sorts messages into the kinds the server charges differently. */
public class MessageCategoryHelper {

    /** The kinds of message, each with the number the charge request names it by. */
    public enum MessageCategory {
        /**
         * The numbers in brackets are the values getCategory returns and that are sent in the
         * charge request.
         */
        TEXT(1), PICTURE(2), AUDIO(3), VIDEO(4), CUSTOM(5), DYNAMIC_COMMENT(6);

        private final int category;

        MessageCategory(int category) {
            this.category = category;
        }

        public int getCategory() {
            return category;
        }
    }

    public static MessageCategory getMessageCategory(IMMessage message) {
        MsgTypeEnum type = message.getMsgType();
        if (type == MsgTypeEnum.image) {
            return MessageCategory.PICTURE;
        } else if (type == MsgTypeEnum.audio) {
            return MessageCategory.AUDIO;
        } else if (type == MsgTypeEnum.video) {
            return MessageCategory.VIDEO;
        } else if (type == MsgTypeEnum.custom) {
            // A custom message counts as DYNAMIC_COMMENT only when its attachment is a
            // DynamicCommentAttachment. Any other attachment, or none, counts as CUSTOM.
            return message.getAttachment() instanceof DynamicCommentAttachment ? MessageCategory.DYNAMIC_COMMENT : MessageCategory.CUSTOM;
        }
        // Text and every type not tested above fall back to TEXT.
        return MessageCategory.TEXT;
    }
}
