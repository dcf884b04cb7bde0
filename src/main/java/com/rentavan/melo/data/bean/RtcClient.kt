package com.rentavan.melo.data.bean

import java.io.Serializable

/** A live channel to watch: its name, the uid to join as, and the token. */
class RtcClient : Serializable {
    var channel_name: String? = null
    var uid: Int? = null
    var token: String? = null
}
