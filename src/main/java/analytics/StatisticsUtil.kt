package analytics

import report.EventReporter

/** Events of the VIP dialogs: the level-up dialog's button, and the chat-coupon offer (fromType: where it was shown). */
class StatisticsUtil {

    /** The VIP level-up dialog's button was tapped (vipType: the user's VIP type). */
    fun track(vipType: String) {
        EventReporter.onEvent("VIP升级弹窗", "点击按钮", mapOf("vipType" to vipType))
    }

    companion object {
        private val instance = StatisticsUtil()

        @JvmStatic
        fun getInstance(): StatisticsUtil = instance

        @JvmStatic
        fun reportVipChatShow(fromType: String) = EventReporter.onEvent("VIP聊天券弹窗", "弹窗展现", mapOf("fromType" to fromType))

        @JvmStatic
        fun reportVipChatButtonClick(fromType: String) = EventReporter.onEvent("VIP聊天券弹窗", "点击按钮", mapOf("fromType" to fromType))

        @JvmStatic
        fun reportVipChatCloseClick(fromType: String) = EventReporter.onEvent("VIP聊天券弹窗", "关闭弹窗", mapOf("fromType" to fromType))
    }
}
