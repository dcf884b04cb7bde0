package com.rentavan.melo.data.bean.retention

import java.io.Serializable

/** A user a retention offer proposes to call. */
class AvRetentionAvatarBean : Serializable {
    var uid: String? = null
    var avatar: String? = null
    var is_online: Int = 0
    var star_img: String? = null
    /** The call would be free. */
    var is_free: Boolean? = null
}
