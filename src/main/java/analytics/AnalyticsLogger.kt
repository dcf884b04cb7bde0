package analytics

import report.EventReporter

/** Reports the user's actions on the match filter cards: close, help, balance, a card picked, confirm. */
class AnalyticsLogger private constructor() {

    fun logCloseClick() {
        EventReporter.onEvent("筛选卡", "关闭")
    }

    fun logHelpClick() {
        EventReporter.onEvent("筛选卡", "帮助")
    }

    fun logBalanceClick() {
        EventReporter.onEvent("筛选卡", "余额")
    }

    /** A card was picked; action 2 in the picker (dialog type 1), 1 in the confirm dialog. */
    fun logSelect(action: Int, incomeType: Int) {
        EventReporter.onEvent("筛选卡", "选择", mapOf("action" to "$action", "income_type" to "$incomeType"))
    }

    /** The match was started with the card. */
    fun logConfirm(action: Int, incomeType: Int) {
        EventReporter.onEvent("筛选卡", "确定", mapOf("action" to "$action", "income_type" to "$incomeType"))
    }

    companion object {
        val tracker: AnalyticsLogger by lazy { AnalyticsLogger() }
    }
}
