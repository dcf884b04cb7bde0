/*
 * Handles two kinds of message from session "911". A notice that free views are used up is shown
 * at once as a dialog with a single acknowledge button. A subscription success is shown after a
 * delay as a VipSubscribeSuccessNoticeDialog. Before that dialog is built, VIP info is fetched
 * again, and an open VipSubscriptionActivity2 is preferred over the current activity as its host.
 */
package com.rentavan.melo.thirds.nim.dealfactory.factory

import android.view.View
import com.rentavan.melo.R
import com.rentavan.melo.component.common.ActivityStack
import com.rentavan.melo.component.msg.constant.ClubMsgTypeEnum
import com.rentavan.melo.component.msg.session.extension.SubscribeSuccessAttachment
import com.rentavan.melo.component.msg.session.extension.VipFreeUsedUpAttachment
import com.rentavan.melo.component.vip.VipSubscriptionActivity2
import com.rentavan.melo.component.vip.dialog.VipSubscribeSuccessNoticeDialog
import com.rentavan.melo.component.vip.help.VipManager
import com.rentavan.melo.data.bean.vip.SubscribeSuccessBean
import com.netease.nimlib.sdk.msg.model.IMMessage
import dealer.MessageDealer
import app.ui.dialog.TwoButtonDialog
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.CommonUtils

/**
 * 处理会员已免费看完消息
 */
class VipSubscribeMessageDealer : MessageDealer {

    private fun showSubscribeDialog(bean: SubscribeSuccessBean) {
        VipManager.fetchVipInfoData()
        val topactivity =
            ActivityStack.findActivityByClass(VipSubscriptionActivity2::class.java.toString())
                ?: ActivityStack.getCurrentActivityRef()
        // Nothing is shown if neither lookup returns an activity.
        VipSubscribeSuccessNoticeDialog(topactivity ?: return, bean).show()
    }

    override fun canDeal(message: IMMessage): Boolean {
        if (message.sessionId == "911") {
            if (ClubMsgTypeEnum.getClubMsgTypeEnum(message) === ClubMsgTypeEnum.vip_free_usedup) {
                return true
            }
            if (message.attachment is SubscribeSuccessAttachment) {
                return true
            }
        }
        return false
    }


    override fun onDealMessage(message: IMMessage) {
        if (message.attachment == null) {
            return
        }
        // canDeal accepts by the vip_free_usedup message type, but this branch also needs the
        // attachment to be a VipFreeUsedUpAttachment. Its only button dismisses the dialog.
        if (message.attachment is VipFreeUsedUpAttachment) {
            val topactivity = ActivityStack.getCurrentActivityRef() ?: return
            val dialog = TwoButtonDialog(topactivity)
            dialog.setMessage((message.attachment as VipFreeUsedUpAttachment).content)
            dialog.setPositiveButton(CommonUtils.getString(R.string.iknow)) { view: View? -> onKnowClick(dialog, view) }
            dialog.show()
        } else if (message.attachment is SubscribeSuccessAttachment) {
			val delayTime = 2000L
            val currentTime = System.currentTimeMillis()
            val cacheTime = VipManager.getCacheTime()
			// This is the time elapsed since VipManager's cache time. For example, if that time
			// was 500 ms ago, the coroutine waits 2000 − 500 = 1500 ms, so the dialog appears
			// about 2000 ms after the cache time.
			val needWaitTime = currentTime - cacheTime
            // MainScope runs the coroutine on the main thread, so the dialog is created there. The
            // bean is read only after the delay, and a null bean shows nothing.
            MainScope().launch {
                delay(if (needWaitTime < delayTime) delayTime - needWaitTime else delayTime)
                (message.attachment as SubscribeSuccessAttachment).bean?.let { showSubscribeDialog(it) }
            }
        }
    }

    private fun onKnowClick(dialog: TwoButtonDialog, view: View?) {
        dialog.dismiss()
    }
}
