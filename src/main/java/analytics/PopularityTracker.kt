package analytics

import report.EventReporter

/** Reports taps on a profile's popularity block. */
object PopularityTracker {

    /** The popularity description (stars, countdown) was opened. */
    fun trackDescClick() {
        EventReporter.onEvent("人气值", "点击_说明")
    }

    /** The popularity help route was followed. */
    fun trackHelpClick() {
        EventReporter.onEvent("人气值", "点击_帮助")
    }
}
