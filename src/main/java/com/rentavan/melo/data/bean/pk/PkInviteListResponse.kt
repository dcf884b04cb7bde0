package com.rentavan.melo.data.bean.pk

import com.mt.http.bean.HttpBaseResponse

/** One page of a PK home tab: the hosts that can be invited (or, on the record tab, past PKs). */
class PkInviteListResponse : HttpBaseResponse() {
    var data: Data? = null

    class Data {
        var list: List<PkInviteListBean>? = null
    }
}

/**
 * A host on a PK home tab. state: 1 may be invited, 2 invited (second: seconds left of the
 * invitation), 3 in a PK, 4 may not be invited. On the record tab: when (timeline), the score and
 * how it ended (pk_win_type 0 draw, 1 won, 2 lost).
 */
class PkInviteListBean {
    var roomId: String? = null
    var nickname: String? = null
    var appface: String? = null
    var head_id: Int = 0
    var flag: String? = null
    var sex: Int? = null
    var level: Int? = null
    var state: Int = 1
    var second: Long? = null
    var timeline: String? = null
    var pk_score_format: String? = null
    var pk_win_type: Int = 0
}
