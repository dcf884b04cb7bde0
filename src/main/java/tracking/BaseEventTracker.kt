package tracking

import report.EventReporter

/** The base of the named-event trackers: a values map to fill, and the report of an event with them. */
open class BaseEventTracker {
    companion object {
        fun createParams(size: Int): HashMap<String, Any?> = HashMap(size)

        /** Reports the event with its label ("" when none) and its values as text. */
        fun report(eventId: String, label: String?, params: Map<String, Any?>) {
            EventReporter.onEvent(eventId, label ?: "", params.mapValues { it.value.toString() })
        }
    }
}
