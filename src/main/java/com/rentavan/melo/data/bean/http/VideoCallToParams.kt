package com.rentavan.melo.data.bean.http

/** What asking for a call sends: whom to call and, when known, which entry started it. */
class VideoCallToParams(var to_uid: String) {
    /** An AvChatSource value; null when no source was given. */
    var chat_source: String? = null

    /** The callee, as the chat screen names it (to_uid). */
    fun setTuid(tuid: String) {
        to_uid = tuid
    }
}
