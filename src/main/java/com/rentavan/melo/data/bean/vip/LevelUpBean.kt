package com.rentavan.melo.data.bean.vip

/**
 * A VIP level the user has reached: the level, its perks (vip_acce_list, each a title and an HTML
 * subtitle) and where the dialog's button leads (uri_type and uri_param, opened through the home screen).
 */
class LevelUpBean {
    var level: Int? = null
    var uri_type: String? = null
    var uri_param: String? = null
    var vip_acce_list: List<Perk>? = null

    /** One perk of the level. */
    class Perk {
        var title: String? = null
        var subtitle: String? = null
    }
}
