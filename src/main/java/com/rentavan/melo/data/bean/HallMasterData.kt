package com.rentavan.melo.data.bean

import java.io.Serializable

/** A live room to enter, by its room id. */
class HallMasterData : Serializable {
    var roomid: String? = null
}
