package analytics

import report.EventReporter

/** The VIP chat-coupon offer's events; fromType says where the offer was shown. */
object StatisticsUtil {
    @JvmStatic
    fun reportVipChatShow(fromType: String) = EventReporter.onEvent("VIP聊天券弹窗", "弹窗展现", mapOf("fromType" to fromType))

    @JvmStatic
    fun reportVipChatButtonClick(fromType: String) = EventReporter.onEvent("VIP聊天券弹窗", "点击按钮", mapOf("fromType" to fromType))

    @JvmStatic
    fun reportVipChatCloseClick(fromType: String) = EventReporter.onEvent("VIP聊天券弹窗", "关闭弹窗", mapOf("fromType" to fromType))
}
