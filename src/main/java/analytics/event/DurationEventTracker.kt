/*
 * Reports a timed page event: a params map from the base tracker gets start, end, their gap and
 * page fields, then goes to report under eventID.
 */
package analytics.event

import tracking.BaseEventTracker

class DurationEventTracker : BaseEventTracker() {
    companion object {
        fun trackEvent(
            eventID: String,
            startTime: Long,
            endTime: Long,
            pageUrl: String,
            pageUrlDetail: String) {
            BaseEventTracker.Companion.let {
                val map = it.createParams(5)
                map["start_time"] = startTime
                map["end_time"] = endTime
                // Plain subtraction: start 1000 and end 4500 give 3500, and reversed times give a
                // negative value.
                map["durtion"] = endTime - startTime
                map["page_url"] = pageUrl
                map["page_detail"] = pageUrlDetail
                it.report(eventID, null, map)
            }
        }
    }
}
