package com.rentavan.melo.data.bean.http

/** What asking for a call sends: whom to call and, when known, which entry started it. */
class VideoCallToParams(val to_uid: String) {
    /** An AvChatSource value; null when no source was given. */
    var chat_source: String? = null
}
