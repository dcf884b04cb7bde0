package com.rentavan.melo.data.bean.msg

/** A user's live state; live_type is null when the user is not live. */
class LiveInfo {
    var live_type: Int? = null

    /** The room the user is live in, or null. */
    var roomid: String? = null
}
