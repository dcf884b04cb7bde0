package com.rentavan.melo.component.vlive.ui.dialogs.rank.bean

import com.mt.http.bean.HttpBaseResponse
import java.io.Serializable

/** A room's ranking: its rows, best first. */
class LiveRankResponse : HttpBaseResponse() {
    var data: DataBean? = null

    class DataBean : Serializable {
        var list: MutableList<ListBean>? = null

        /** One ranked user: place, face, head frame, name, score as shown, sex, level and noble rank. */
        class ListBean : Serializable {
            var rank: Int = 0
            var appface: String? = null
            var head_honor_id: Int = 0
            var nickname: String? = null
            var score_format: String? = null
            var sex: Int = 0
            var level: Int = 0
            var noble_info: NobleInfo? = null
        }

        class NobleInfo : Serializable {
            var noble_type_id: Int? = null
        }
    }
}
