package com.rentavan.melo.thirds.av.old.match

import logging.LogHelper

/**
 * The speed match's side of the call: the server names the call a match made (rt_id) in a system
 * tip (234) once the two are matched; AvChatManager then takes tips about that rt_id as about the
 * match call in progress.
 */
class MatchManager private constructor() {

    /** The rt_id of the latest match's call, or null before any. */
    @Volatile
    var matchRtId: String? = null
        private set

    fun onRtIdReceived(rtId: String) {
        LogHelper.info("agoMatch", "match rt_id $rtId")
        matchRtId = rtId
    }

    companion object {
        private val INSTANCE = MatchManager()

        @JvmStatic
        fun getInstance(): MatchManager = INSTANCE
    }
}
