package com.rentavan.melo.data.bean.http

import com.mt.http.bean.HttpBaseResponse

/** The answer to a PK invitation: how many seconds the invited host has to answer. */
class RoomPKInviteResponse : HttpBaseResponse() {
    var data: Data = Data()

    class Data {
        var timeout: Long = 0
    }
}
