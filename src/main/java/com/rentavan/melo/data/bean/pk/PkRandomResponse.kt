package com.rentavan.melo.data.bean.pk

import com.mt.http.bean.HttpBaseResponse

/** The random match's answer: matched (1) with another host's room (roomid) in PK pk_id, or still waiting (0). */
class PkRandomResponse : HttpBaseResponse() {
    var data: Data? = null

    class Data {
        var matched: Int = 0
        var pk_id: Long = 0
        var roomid: String? = null
    }
}
