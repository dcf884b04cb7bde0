package com.rentavan.melo.component.msg.constant;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.rentavan.melo.component.msg.session.extension.AVChatCustomAttachment;
import com.rentavan.melo.component.msg.session.extension.GiftAttachment;
import com.rentavan.melo.component.msg.session.extension.GuideAvChatAttachment;
import com.rentavan.melo.component.msg.session.extension.SystemTipsAttachment;

/** The app's kinds of chat message, told from the IM type and, for custom messages, the body. */
public enum ClubMsgTypeEnum {
    text(1),
    image(2),
    audio(3),
    video(4),
    custom_gift(5),
    custom_dynamic_gift(6),
    im_guide_avchat(7),
    custom_system_tips(8),
    avchat_audio(9),
    avchat_video(10),
    vip_free_usedup(11),
    custom_push(12),
    unknown(0);

    private final int value;

    ClubMsgTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ClubMsgTypeEnum getClubMsgTypeEnum(IMMessage message) {
        if (message == null || message.getMsgType() == null) {
            return unknown;
        }
        MsgTypeEnum type = message.getMsgType();
        if (type == MsgTypeEnum.text) {
            return text;
        } else if (type == MsgTypeEnum.image) {
            return image;
        } else if (type == MsgTypeEnum.audio) {
            return audio;
        } else if (type == MsgTypeEnum.video) {
            return video;
        } else if (type == MsgTypeEnum.custom) {
            MsgAttachment attachment = message.getAttachment();
            if (attachment instanceof GiftAttachment) {
                return custom_gift;
            } else if (attachment instanceof GuideAvChatAttachment) {
                return im_guide_avchat;
            } else if (attachment instanceof SystemTipsAttachment) {
                return custom_system_tips;
            } else if (attachment instanceof AVChatCustomAttachment) {
                return com.rentavan.melo.thirds.rtc.avchat.helper.AgoraAVChatType.Companion.isVideo(((AVChatCustomAttachment) attachment).getType())
                        ? avchat_video : avchat_audio;
            } else if (attachment instanceof com.rentavan.melo.component.msg.session.extension.VipFreeUsedUpAttachment) {
                return vip_free_usedup;
            } else if (attachment instanceof com.rentavan.melo.component.msg.session.extension.CustomPushAttachment) {
                return custom_push;
            }
        }
        return unknown;
    }
}
