/*
 * Wraps a CfgHonorData payload in the shared HttpBaseResponse; data defaults to null.
 */
package com.rentavan.melo.data.bean.cfg

import com.mt.http.bean.HttpBaseResponse

data class CfgHonorResponse(
    var data: CfgHonorData? = null
) : HttpBaseResponse()
