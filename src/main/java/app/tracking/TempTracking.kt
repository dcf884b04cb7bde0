/*
 * Logs a temporary analytics event for a send-message click, with tuid as its only parameter.
 */
package app.tracking

import tracking.ConfigSource

// 临时埋点：点击发消息
class TempTracking {
    companion object {
        fun logMessageClick(tuid: String) {
            ConfigSource.logEvent(
                "临时埋点", "点击发消息", mutableMapOf<String, String>().apply {
                    put("tuid", tuid)
                })
        }
    }
}
