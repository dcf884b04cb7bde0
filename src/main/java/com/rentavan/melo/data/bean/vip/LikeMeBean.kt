package com.rentavan.melo.data.bean.vip

/**
 * A user who liked the signed-in user (/social/recommend/getWhoLikeMeList): appface_blur is shown
 * instead of appface while the list is VIP-locked; room_id is set while the user is live;
 * online_type 0 offline, 1 online, 2 busy, 3 live, 4 in a party.
 */
class LikeMeBean {
    var uid: String? = null
    var nickname: String? = null
    var appface: String? = null
    var appface_blur: String? = null
    var sex: Int = 0
    var age: Int = 0
    var room_id: String? = null
    var online_type: Int = 0
}
