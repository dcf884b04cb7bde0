/*
 * Updates the recent-session list for incoming and outgoing one-to-one chat messages, skipping
 * official accounts and audio and video call messages. A gift message with a non-empty magic-ball
 * list becomes a summary text, saved as a recent contact through RecentSessionHelper; a gift whose
 * list is null or empty is ignored. Every other accepted message refreshes its contact through the
 * recent-contact handler of MsgManagerHolder, but only when the manager reports it is ready.
 */
package com.rentavan.melo.thirds.nim.dealfactory.factory.im

import com.rentavan.melo.R
import com.rentavan.melo.component.msg.constant.ClubMsgTypeEnum
import com.rentavan.melo.component.msg.newmsg.manager.MsgManagerHolder
import com.rentavan.melo.component.msg.SimpleRecentContact
import com.rentavan.melo.component.msg.session.extension.GiftAttachment
import com.rentavan.melo.data.bean.Gift
import com.rentavan.melo.thirds.nim.bean.SystemMessageConfig
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import dealer.MessageDealer
import chat.RecentSessionHelper
import util.CommonUtils

/**
 * 处理私聊消息并更新最近会话
 */
class IMMessageAvatarHintFactory : MessageDealer {

    /**
     * Direction decides the wording of the hint. An incoming hint names the sender and uses the
     * t_giftName fields, while an outgoing one uses giftName and the text of each magic-ball item.
     */
    private fun isIncoming(message: IMMessage): Boolean {
        return message.direct == MsgDirectionEnum.In
    }

    override fun canDeal(message: IMMessage): Boolean {
        return (message.sessionType == SessionTypeEnum.P2P && !SystemMessageConfig.isOfficialId(message.sessionId) && ClubMsgTypeEnum.getClubMsgTypeEnum(
                message
        ) !== ClubMsgTypeEnum.avchat_audio
                && ClubMsgTypeEnum.getClubMsgTypeEnum(message) !== ClubMsgTypeEnum.avchat_video)
    }

    override fun onDealMessage(message: IMMessage) {
        if (ClubMsgTypeEnum.getClubMsgTypeEnum(message) === ClubMsgTypeEnum.custom_gift) {
            val attachment = message.attachment as GiftAttachment
            if (attachment.magic_ball_list != null && attachment.magic_ball_list.size > 0) {
                buildAvatarHint(message, isIncoming(message), attachment)
            }
        } else {
            if (MsgManagerHolder.getInstance()
                            .isReady()
            ) {
                // Both the contact id and the sender account are set to the session id for either
                // message direction. The nick comes from the message's fromNick.
                val recent: SimpleRecentContact = object : SimpleRecentContact() {
                    override fun getContactId(): String {
                        return message.sessionId
                    }

                    override fun getFromAccount(): String {
                        return message.sessionId
                    }

                    override fun getFromNick(): String {
                        return message.fromNick
                    }

                }
                MsgManagerHolder.getInstance()
				    .getRecentContactHandler().updateRecentContact(recent)
            }
        }
    }

    /**
     * 生成头像旁的提示文本（赠送的礼物及魔法包抽中的礼物），并更新最近会话
     */
    private fun buildAvatarHint(
            message: IMMessage,
            isIncoming: Boolean,
            attachment: GiftAttachment
    ) {
        // Example: an incoming gift of t_giftName "Rose" ×2 from "A", with magic items "Star" ×1
        // and "Moon" ×3, builds "A ", then the gift_send_push string, "Rosex2", the gift_magic_bao
        // string, and "Starx1, Moonx3, ". The final ", " is removed when the contact is created.
        val hintContent =
            StringBuilder((if (isIncoming) attachment.send_nickname + " " else "") + CommonUtils.getString(
                R.string.gift_send_push
            ) + (if (isIncoming) attachment.t_giftName + "x" + attachment.giftNum else attachment.giftName + "x" + attachment.giftNum) +
                    CommonUtils.getString(R.string.gift_magic_bao))
        for (gift: Gift in attachment.magic_ball_list) {
            hintContent.append(if (isIncoming) gift.t_giftName + "x" + gift.giftNum + ", " else gift.text + "x" + gift.giftNum + ", ")
        }
        // The saved contact is stamped one unit later than the message's own time.
        val hintTime = message.time + 1
        val recent =
            RecentSessionHelper.createRecentContact(message.sessionId, "" + message.sessionId, true, hintContent.toString().removeSuffix(", "), hintTime)
        RecentSessionHelper.saveRecentContact(recent)
    }
}
