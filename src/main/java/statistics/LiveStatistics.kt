package statistics

import report.EventReporter

/** The live room's box (treasure chest) statistics: when a box is shown and when it is opened. */
object LiveStatistics {

    /** type 1: the box shown in the room's corner; 2: the box shown in its dialog. */
    fun reportBoxShow(roomId: String?, type: Int) {
        EventReporter.onEvent("live_box", "show", mapOf("roomid" to (roomId ?: ""), "type" to "$type"))
    }

    /** type 1: opened from the room's corner; 2: opened from its dialog. */
    fun reportBoxOpen(roomId: String?, type: Int) {
        EventReporter.onEvent("live_box", "open", mapOf("roomid" to (roomId ?: ""), "type" to "$type"))
    }
}
