package com.rentavan.melo.data.bean.msg

import com.rentavan.melo.data.bean.http.vip.VipBaseBean
import com.rentavan.melo.data.bean.noble.NobleInfoBean
import com.rentavan.melo.data.bean.popularity.ImpressionLabel

/**
 * What the signed-in user knows of another user (one entry of the relation data): the remark name,
 * whether they are online, their level, VIP, noble and live state, impression score and labels,
 * honor and name colours. refreshDate is when the entry was stored (UserShipManager's cache time).
 */
class UserShip(
    var uid: String = "",
    var name: String? = "",
    var online_flg: Int = 0
) {
    var refreshDate: Long = 0L
    var level: Int = 0
    var vip_info: VipBaseBean? = null
    var live_info: LiveInfo? = null
    var noble_info: NobleInfoBean? = null
    var total_score: Int = 0
    var labels: List<ImpressionLabel>? = null
    var honor: Honor? = null
    var nickname_colors: String? = null

    /** The user's honor; its text carries the colour the name is shown in. */
    class Honor {
        var text: HonorText? = null
    }

    class HonorText {
        var color: String? = null
    }

    /** The user's own nickname and avatar address. */
    var nickname: String? = null
    var appface: String? = null
}
