package com.rentavan.melo.data.bean.pk

import com.mt.http.bean.HttpBaseResponse

/** The host's PK settings, each a key with its status. */
class PkSettingResponse : HttpBaseResponse() {
    var data: List<PkSetting>? = null

    class PkSetting {
        var key: String? = null
        var status: Int = 0
    }
}
