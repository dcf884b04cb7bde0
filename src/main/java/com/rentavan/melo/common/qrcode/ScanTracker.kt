/*
 * Reports two QR-code analytics events through the static EventTracker helpers: a plain event when
 * scanning is used, and an authorization-login event that carries the UID as a parameter.
 */
package com.rentavan.melo.common.qrcode

import analytics.EventTracker

class ScanTracker : EventTracker() {
    companion object {
        /**
         * 使用扫码
         */
        fun trackScanUsed() {
            EventTracker.track("扫描二维码", "使用扫描二维码")
        }

        /**
         * 授权登录
         */
        fun trackAuthLogin(uid: String) {
            EventTracker.trackWithParams("授权登录", "二维码授权登录", EventTracker.newParams(2).apply {
                this["UID"] = uid
            })
        }
    }
}
