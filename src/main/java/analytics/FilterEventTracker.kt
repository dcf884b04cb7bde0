/*
 * Sends three filter moments (shown, closed, confirmed) to EventReporter under one category; only
 * the confirmation carries a value, the chosen language's sid.
 */
package analytics

import report.EventReporter

/** Events of the find tab's language filter. */
object FilterEventTracker {
    fun onFilterShown() {
        EventReporter.onEvent("发现", "语言筛选-展示")
    }

    fun onFilterClosed() {
        EventReporter.onEvent("发现", "语言筛选-关闭")
    }

    fun onFilterConfirmed(sid: String) {
        EventReporter.onEvent("发现", "语言筛选-确定", mapOf("language" to sid))
    }
}
