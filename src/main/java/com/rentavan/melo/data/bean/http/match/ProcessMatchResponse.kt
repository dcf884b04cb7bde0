package com.rentavan.melo.data.bean.http.match

import com.mt.http.bean.HttpBaseResponse

/** The answer to starting or cancelling a random match's wait. */
data class ProcessMatchResponse(
    var data: ProcessMatchData? = null
) : HttpBaseResponse()
