package track

import report.EventReporter

/** Reports what people do with the live list's filter to the analytics reporter. */
object TrackManager {

    /** The filter popup showed; statsType tells the list (1 live, 2 the 6013054 column), from where it opened. */
    @JvmStatic
    fun reportFilterPopupShow(statsType: Int, from: Int) {
        EventReporter.onEvent("live_filter", "popup_show",
            mapOf("stats_type" to statsType.toString(), "from" to from.toString()))
    }

    /** A filter value was picked: filterType 1 region, 2 language; sid empty when cleared. */
    @JvmStatic
    fun reportFilterSelect(statsType: Int, filterType: Int, sid: String) {
        EventReporter.onEvent("live_filter", "select",
            mapOf("stats_type" to statsType.toString(), "filter_type" to filterType.toString(), "sid" to sid))
    }
}
