/*
 * Routes broadcast pushes by their type. A sign-config update goes to AgoraConfigProvider. Medal
 * and wheel-gift marquee messages are parsed, passed through localizationMsg() and posted on the
 * event bus. A gift-animation update triggers updateHighGift(). Null pushes and unknown types are
 * ignored.
 */
package app.push

import com.rentavan.melo.common.gift.download.AppCfgDownloadManager
import com.rentavan.melo.data.bean.http.pay.SignConfSetWrapper
import com.rentavan.melo.data.bean.live.MarqueeMessage
import com.rentavan.melo.thirds.nim.impush.ImPushType

import config.AgoraConfigProvider
import bus.EventBusHolder
import util.GsonHolder

object ImPushDispatcher {

    fun dispatch(data: ImAllBroadcastBean?) {
        if (data == null) return
        when (data.type) {
            ImPushType.G_PUSH_AGO_APPID_UPDATE.type -> {
                // If parsing yields null, or the wrapper has no rt, nothing is updated.
                val wrapper = GsonHolder.gson
                    .fromJson(data.data, SignConfSetWrapper::class.java) ?: return
                wrapper.rt?.run {
                    AgoraConfigProvider.updateSignConf(this)
                }
            }

            // 勋章点亮推送
            ImPushType.IM_PUSH_LIGHT_MEDAL.type -> {
                val message = GsonHolder.gson.fromJson(data.data, MarqueeMessage::class.java) ?: return
                // 多语言
                message.localizationMsg()
                // The message is posted under the type's own eventKey, so only subscribers of that
                // key receive it.
                EventBusHolder.getInstance()
                    .with(ImPushType.IM_PUSH_LIGHT_MEDAL.eventKey, MarqueeMessage::class.java)
                    .post(message)
            }

            ImPushType.IM_PUSH_WHEEL_GIFT.type -> {
                val message = GsonHolder.gson.fromJson(data.data, MarqueeMessage::class.java) ?: return
                // 多语言
                message.localizationMsg()
                EventBusHolder.getInstance()
                    .with(ImPushType.IM_PUSH_WHEEL_GIFT.eventKey, MarqueeMessage::class.java)
                    .post(message)
            }

            // The payload text is not read for this type.
            ImPushType.IM_GIFT_ANIM_UPDATE_MSG.type -> {
                // 礼物动画资源更新
                AppCfgDownloadManager.updateHighGift()
            }
        }
    }
}
