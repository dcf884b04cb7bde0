/*
 * Wraps CheckGirlMatchData as data in an HttpBaseResponse; data stays null unless set.
 */
package com.rentavan.melo.data.bean.http.match

import com.mt.http.bean.HttpBaseResponse

data class CheckGirlMatchResponse(
    var data: CheckGirlMatchData? = null
) : HttpBaseResponse() {
}
