/*
 * Reacts to messages in session "911" by showing an overlay on the current screen. A
 * CustomPushAttachment gets a timed top notification, and a CustomTopGuideAttachment gets a guide.
 * canDeal filters the messages, and onDealMessage picks a host activity and then dispatches on the
 * attachment class.
 */
package com.rentavan.melo.thirds.nim.dealfactory.factory

import com.rentavan.melo.component.common.ActivityStack
import com.rentavan.melo.component.msg.constant.ClubMsgTypeEnum
import com.rentavan.melo.component.msg.session.extension.CustomPushAttachment
import com.rentavan.melo.component.msg.session.extension.CustomTopGuideAttachment
import com.rentavan.melo.component.web.activity.H5WebViewActivity
import com.rentavan.melo.utils.notice.NoticeManager
import com.common.other.activity.start.StartActivity
import com.netease.nimlib.sdk.msg.model.IMMessage
import dealer.MessageDealer

/**
 * 顶部通知和引导
 */
class PushTopGuideMessageDealer : MessageDealer {

    override fun canDeal(message: IMMessage): Boolean {
        // A message passes either by its attachment class or by its ClubMsgTypeEnum being
        // custom_push. onDealMessage acts only on the two attachment classes, so a custom_push
        // message whose attachment is not a CustomPushAttachment does nothing there.
        return (message.sessionId == "911"
                && (message.attachment is CustomTopGuideAttachment || ClubMsgTypeEnum.getClubMsgTypeEnum(message) === ClubMsgTypeEnum.custom_push))
    }

    override fun onDealMessage(message: IMMessage) {
        var topactivity = ActivityStack.getCurrentActivityRef()
        // The start screen, a web page, and any activity that is finishing or destroyed all count
        // as no host, so nothing is shown over them.
        if ((topactivity is StartActivity || topactivity is H5WebViewActivity)
            || (topactivity != null && (topactivity.isFinishing || topactivity.isDestroyed))) {
            topactivity = null
        }
        if (message.attachment == null || topactivity == null) {
            return
        }
        if (message.attachment is CustomPushAttachment) {
            val topNotify = (message.attachment as CustomPushAttachment).topNotify
            if (topNotify != null) {
                // The notification is shown only when the attachment carries a topNotify, and
                // 3000L is passed as its display time.
                NoticeManager.getInstance().showTopNotify(topactivity, topNotify, 3000L)
            }
        } else if (message.attachment is CustomTopGuideAttachment) {
            val notify = (message.attachment as CustomTopGuideAttachment).notify
            if (notify != null) {
                NoticeManager.getInstance().showGuide(topactivity, notify)
            }
        }
    }
}
