package com.rentavan.melo.data.bean.http

import com.mt.http.bean.HttpBaseResponse
import java.io.Serializable

/** The live type config: the tags a host can give a room. */
class LiveTypeConfigResponse : HttpBaseResponse() {
    var data: MutableList<LiveTag>? = null

    /** One tag: its icon, its text and whether it is chosen (1). */
    class LiveTag : Serializable {
        var icon: String? = null
        var tag: String? = null
        var selected: Int = 0
    }
}
