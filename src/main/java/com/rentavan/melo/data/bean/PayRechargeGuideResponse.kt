/*
 * Adds a nullable PayRechargeGuideData payload, null by default, to HttpBaseResponse.
 */
package com.rentavan.melo.data.bean

import com.mt.http.bean.HttpBaseResponse

data class PayRechargeGuideResponse(
        var data: PayRechargeGuideData? = null
) : HttpBaseResponse()
