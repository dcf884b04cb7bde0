package com.rentavan.melo.data.bean.user

import java.io.Serializable

/** One honour product of the honour-effect config (a chat bubble, frame...), known by its id. */
data class ProductsBean(
    var id: Int = 0
) : Serializable {
    /** The colour of the text said in this bubble, and of the speaker's name. */
    var text_color: String? = null
    var nickname_color: String? = null

    /** The bubble's picture in live rooms (type 1) and in chats (type 2). */
    var room_bubble: String? = null
    var chat_bubble: String? = null

    /** The product's background picture for a system marquee line. */
    var marquee_bg: String? = null
}
