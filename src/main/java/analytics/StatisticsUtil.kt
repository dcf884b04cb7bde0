package analytics

import report.EventReporter

/** Events of the VIP dialogs. */
class StatisticsUtil {

    /** The VIP level-up dialog's button was tapped (vipType: the user's VIP type). */
    fun track(vipType: String) {
        EventReporter.onEvent("VIP升级弹窗", "点击按钮", mapOf("vipType" to vipType))
    }

    companion object {
        private val instance = StatisticsUtil()

        @JvmStatic
        fun getInstance(): StatisticsUtil = instance
    }
}
