package com.rentavan.melo.data.bean.retention

import java.io.Serializable

/**
 * A call retention offer (/social/im/getRealtimeRetentionDialog): type 1 offers video coupons,
 * any other type the coins the user holds; dialog_type 2 shows a gallery of users to call.
 */
class AvRetentionDialogBean : Serializable {
    var type: Int = 0
    var dialog_type: Int = 0
    /** The user the offer is about (dialog_type 1). */
    var avatar: String? = null
    /** The users offered to call (dialog_type 2). */
    var list: List<AvRetentionAvatarBean>? = null
    var video_coupon_num: Int = 0
    /** The coins one coupon is worth. */
    var video_coupon_value: String = ""
    var coin_balance: String = ""
    /** How many minutes of video the coins buy. */
    var coin_balance_video_num: String = ""
    /** Seconds the offer stays. */
    var countdown: Long = 0
    /** Where the main button leads. */
    var uri_type: String? = null
    var uri_param: String? = null
}
