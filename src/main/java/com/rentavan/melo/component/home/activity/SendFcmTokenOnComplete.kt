/*
 * Reports the FCM token to the server and waits for that request to finish, then posts a
 * permanent-notice push request.
 */
package com.rentavan.melo.component.home.activity

import api.ApiUrls
import com.drake.net.Post
import kotlinx.coroutines.CoroutineScope

/**
 * 上报 FCM token，上报完成后再请求常驻通知推送
 */
internal suspend fun CoroutineScope.sendFcmTokenOnComplete(fcmToken: String) {
    Post<Any>(ApiUrls.getUrl("/passport/reportUserInfo")) {
        param("fcm_token", fcmToken)
    }.await()
    Post<Any>(ApiUrls.getUrl("/message/pushPermanentNotice")) {
    }
}
