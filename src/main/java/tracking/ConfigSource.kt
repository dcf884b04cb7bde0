package tracking

import report.EventReporter

/**
 * Reports an event of a feature group with its values to the analytics reporter.
 */
object ConfigSource {

    @JvmStatic
    fun logEvent(group: String, event: String, values: Map<String, String>) {
        EventReporter.onEvent(group, event, values)
    }

    /** The live limit dialog showed. */
    @JvmStatic
    fun reportShow() {
        EventReporter.onEvent("live_limit", "show")
    }

    /** The live limit dialog was closed. */
    @JvmStatic
    fun reportClose() {
        EventReporter.onEvent("live_limit", "close")
    }

    /** A button of the live limit dialog was tapped; uriType is where it leads. */
    @JvmStatic
    fun reportClick(uriType: String) {
        EventReporter.onEvent("live_limit", "click", mapOf("uri_type" to uriType))
    }
}
