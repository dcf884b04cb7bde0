package statistics

import report.EventReporter

/** Reports what a user does with the room's lucky box dialogs (awardType 2: a burst box, 1: a plain one). */
object BoxStatistics {
    fun reportClose(liveRoomId: String?, awardType: Int) {
        EventReporter.onEvent("宝箱", "关闭", mapOf("roomid" to (liveRoomId ?: ""), "award_type" to "$awardType"))
    }

    fun reportHelpClick(liveRoomId: String?, awardType: Int) {
        EventReporter.onEvent("宝箱", "帮助", mapOf("roomid" to (liveRoomId ?: ""), "award_type" to "$awardType"))
    }
}
