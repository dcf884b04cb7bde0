package com.rentavan.melo.data.bean.vip

import java.io.Serializable

/**
 * The VIP chat-coupon offer: who it comes with (appface), its title and words, the rewards it shows
 * (three at the least) and the link its button follows (uri_type, uri_param).
 */
class VipChatCouponBean : Serializable {
    var appface: String? = null
    var title: String? = null
    var content: String? = null
    var uri_type: String? = null
    var uri_param: String? = null
    var reward_list: List<Reward>? = null

    /** One reward: its icon, name, value and the badge over it. */
    class Reward : Serializable {
        var award_icon: String? = null
        var award_text: String? = null
        var award_value: String? = null
        var badge_text: String? = null
    }
}
