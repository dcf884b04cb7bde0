package com.rentavan.melo.utils.anr

/** A hang or crash to report: its kind, how long it lasted (ms) and the stack it left. */
class AnrEvent private constructor(val kind: String, val durationMs: Long, val stack: String) {

    /** The report's parameters. */
    fun toParams(): MutableMap<String, Any?> =
        linkedMapOf("kind" to kind, "duration_ms" to durationMs, "stack" to stack)

    object Builder {
        @JvmStatic
        fun create(kind: String, durationMs: Long, stack: String): AnrEvent = AnrEvent(kind, durationMs, stack)
    }
}
