package com.rentavan.melo.data.bean.http

/** What asking for a call sends: whom to call and, when known, which entry started it. */
class VideoCallToParams(var to_uid: String) {
    /** An AvChatSource value; null when no source was given. */
    var chat_source: String? = null

    /** The callee, as the chat screen names it (to_uid). */
    fun setTuid(tuid: String) {
        to_uid = tuid
    }

    /** The mission's business id, how it came (from_type) and how the callee is paid (income_type). */
    var bizid: String? = null
    var from_type: Int = 0
    var income_type: Int = 0

    /** A call asked for by a speed-match mission, with the entry (an AvChatSource value) that started it. */
    constructor(toUid: String?, bizid: String?, fromType: Int, chatSource: String?, incomeType: Int) : this(toUid.orEmpty()) {
        this.bizid = bizid
        this.from_type = fromType
        this.chat_source = chatSource
        this.income_type = incomeType
    }
}
