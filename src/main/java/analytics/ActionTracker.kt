package analytics

import report.EventReporter

/** Reports the user's actions on call prompts: rating closes and submits, and calls started from a prompt. */
class ActionTracker private constructor() {

    /** The rating dialog was closed; page 1 is a boy's quick match, 2 any other chat. */
    fun trackClick(page: Int, ratingType: Int) {
        EventReporter.onEvent("通话评价", "关闭", mapOf("page" to "$page", "rating_type" to "$ratingType"))
    }

    /** A rating was submitted; page as in trackClick. */
    fun trackExpose(page: Int, ratingType: Int) {
        EventReporter.onEvent("通话评价", "提交", mapOf("page" to "$page", "rating_type" to "$ratingType"))
    }

    companion object {
        val instance: ActionTracker by lazy { ActionTracker() }

        /** A call started from a prompt of the given kind, with the other user. */
        @JvmStatic
        fun report(type: Int, tuid: String?) {
            EventReporter.onEvent("通话", "发起", mapOf("type" to "$type", "tuid" to (tuid ?: "")))
        }
    }

    /** The rating dialog was shown after a call; page 1 is a boy's quick match, 2 any other chat. */
    fun track(page: Int, ratingType: Int) {
        EventReporter.onEvent("通话评价", "弹出", mapOf("page" to "$page", "rating_type" to "$ratingType"))
    }
}
