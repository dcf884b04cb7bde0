package com.rentavan.melo.data.bean.vip

/** One line of the VIP marquee: who (nickname, avatar appface) and what they did (msg). */
data class VipBannerBean(
    var nickname: String? = null,
    var msg: String? = null,
    var appface: String? = null,
)
