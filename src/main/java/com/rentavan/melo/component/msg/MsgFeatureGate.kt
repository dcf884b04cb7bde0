package com.rentavan.melo.component.msg

import java.util.Collections

/**
 * Which message features are held back for which contacts (restricted chats, guides switched
 * off). The state belongs to the signed-in user; reset forgets it at logout.
 */
object MsgFeatureGate {

    private val restricted = Collections.synchronizedSet(HashSet<String>())
    private val guideDisabled = Collections.synchronizedSet(HashSet<String>())

    fun reset() {
        restricted.clear()
        guideDisabled.clear()
    }
}
