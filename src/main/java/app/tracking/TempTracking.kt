package app.tracking

import tracking.ConfigSource
import report.EventReporter

// 临时埋点：点击发消息
class TempTracking {
    companion object {
        /**
         * Each call sends one event, with the given id stored under the key tuid.
         */
        fun logMessageClick(tuid: String) {
            ConfigSource.logEvent(
            EventReporter.onEvent(
                "临时埋点", "点击发消息", mutableMapOf<String, String>().apply {
                    put("tuid", tuid)
                })
        }
    }
}
