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
}
