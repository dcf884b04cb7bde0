package stats

import report.EventReporter

/** Reports how long something lasted (from start to end, ms) on a page. */
object StatReporter {
    @JvmStatic
    fun reportDuration(event: String, start: Long, end: Long, page: String, extra: String) {
        EventReporter.onEvent(
            "duration",
            event,
            mapOf("start" to "$start", "end" to "$end", "duration" to "${end - start}", "page" to page, "extra" to extra)
        )
    }
}
