/*
 * An HTTP response carrying a list of PayConfig entries, which may be null.
 */
package com.rentavan.melo.component.newpay

import com.mt.http.bean.HttpBaseResponse

data class PayConfigListResponse(var data: MutableList<PayConfig>? = mutableListOf()) :
    HttpBaseResponse()
