package app.tracking

import event.ConfigSource

// 临时埋点：点击发消息
class TempTracking {
    companion object {
        /**
         * Each call sends one event, with the given id stored under the key tuid.
         */
        fun logMessageClick(tuid: String) {
            ConfigSource.track(
                "临时埋点", "点击发消息", mutableMapOf<String, String>().apply {
                    put("tuid", tuid)
                })
        }
    }
}
