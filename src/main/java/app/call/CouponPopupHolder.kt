/*
 * Sends show, tap and close events for two popups to ConfigSource.logEvent, each with the coupon
 * value as a string under the key coupon. Every public method passes a fixed event id to
 * logCouponEvent. onQuickMatchTapped and the methods whose names contain Short name the second
 * event group; the rest use the default group.
 */
package app.call

import tracking.ConfigSource

class CouponPopupHolder {
    companion object CouponPopupReporter {
        /**
         * The default group lets most callers pass only the event id and coupon; a coupon of 0 is
         * still sent, as "0".
         */
        private fun logCouponEvent(eventId: String, coupon: Int, eventGroup: String = "同对象私聊承接弹窗") {
            ConfigSource.logEvent(
                eventGroup,
                eventId,
                mutableMapOf(
                    "coupon" to "$coupon"
                )
            )
        }

        fun onPrivateChatTapped(coupon: Int) {
            logCouponEvent("点击去私聊", coupon)
        }

        fun onQuickMatchTapped(coupon: Int) {
            logCouponEvent("点击去速配", coupon, "短时速配引导弹窗")
        }

        fun onShortReviewTapped(coupon: Int) {
            logCouponEvent("点击去评价", coupon, "短时速配引导弹窗")
        }

        fun onViewProfileTapped(coupon: Int) {
            logCouponEvent("点击查看资料", coupon)
        }

        /**
         * Same event id as onShortReviewTapped, so only the group tells the two apart.
         */
        fun onPeerReviewTapped(coupon: Int) {
            logCouponEvent("点击去评价", coupon)
        }

        fun onVideoTapped(coupon: Int) {
            logCouponEvent("点击去视频", coupon)
        }

        fun onPopupClosed(coupon: Int) {
            logCouponEvent("弹窗关闭", coupon)
        }

        fun onShortPopupClosed(coupon: Int) {
            logCouponEvent("弹窗关闭", coupon, "短时速配引导弹窗")
        }

        fun onPopupShown(coupon: Int) {
            logCouponEvent("弹窗展现", coupon)
        }

        fun onShortPopupShown(coupon: Int) {
            logCouponEvent("弹窗展现", coupon, "短时速配引导弹窗")
        }
    }
}
