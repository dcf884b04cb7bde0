package com.rentavan.melo.component.avchat.dialog.view

/** What the user did with a mission invite, as reported to /social/match/refuse_match (call_type). */
enum class MissionRefuseType(private val type: String) {
    /** Turned it down. */
    REFUSE("refuse"),
    /** Took the call. */
    ACCEPT("accept"),
    /** Let it pass (went to the home screen, or the time ran out). */
    JUMP("jump"),
    /** Taking it failed (no permission, a refused request). */
    ERROR("error");

    fun getType(): String = type
}
