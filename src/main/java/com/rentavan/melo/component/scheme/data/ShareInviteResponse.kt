/*
 * Response carrying an optional SchemeJumpData payload alongside the shared HTTP base fields.
 */
package com.rentavan.melo.component.scheme.data

import com.mt.http.bean.HttpBaseResponse

data class ShareInviteResponse(
    var data: SchemeJumpData? = null
) : HttpBaseResponse()
