package analytics

import report.EventReporter

/** Reports how long a game was played. */
object AnalyticsReporter {
    @JvmStatic
    fun report(gameId: Int, start: Long, end: Long) {
        EventReporter.onEvent(
            "游戏",
            "游戏时长",
            mapOf("game_id" to "$gameId", "start" to "$start", "end" to "$end", "duration" to "${end - start}")
        )
    }
}
