package com.rentavan.melo.data.bean.http.bean

import com.mt.http.bean.HttpBaseResponse
import java.io.Serializable

/** The room backgrounds a host can pick and the durations (SKUs) each is sold for. */
class RoomBgInfoResponse : HttpBaseResponse() {
    var data: RoomBgData? = null

    class RoomBgData : Serializable {
        /** One background: its name, its picture, whether it is chosen (1) and whether it is locked (1). */
        class RoomBgInfo : Serializable {
            var name: String? = null
            var webp: String? = null
            var select: Int = 0
            var lock: Int = 0
        }

        /** One way to buy a background: for day_num day_unit at price coins; select 1 is the chosen one. */
        class RoomBgSku : Serializable {
            var title: String? = null
            var day_num: Int = 0
            var day_unit: String? = null
            var price: Int = 0
            var select: Int = 0
            var coin_url: String? = null
        }
    }
}
