package com.mt.logan

import util.AppLog

/**
 * The app's trace log of calls and payments: lines kept by tag (the latest 200 of each) and written
 * to the debug log.
 */
class LoganEngine private constructor() {
    private val lines = LinkedHashMap<String, ArrayDeque<String>>()

    @Synchronized
    fun insertLog(tag: String, text: String) {
        val kept = lines.getOrPut(tag) { ArrayDeque() }
        kept.addLast(text)
        if (kept.size > 200) kept.removeFirst()
        AppLog.debug(tag, text)
    }

    /** The kept lines of tag, oldest first. */
    @Synchronized
    fun lines(tag: String): List<String> = lines[tag]?.toList() ?: emptyList()

    companion object {
        private val instance = LoganEngine()

        @JvmStatic
        fun getInstance(): LoganEngine = instance
    }
}
