package com.rentavan.melo.data.bean.home

import com.mt.http.bean.HttpBaseResponse

/** The answer carrying the "me" page's light list. */
class HomeMyLightListResponse : HttpBaseResponse() {
    var data: HomeMyLightList? = null
}
