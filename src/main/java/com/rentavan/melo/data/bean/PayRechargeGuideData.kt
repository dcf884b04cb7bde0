/*
 * Holds recharge guide fields; google_pay_content defaults to a new GooglePayContent, not null.
 */
package com.rentavan.melo.data.bean

data class PayRechargeGuideData(
        var end_time_count: Long = 0,
        var google_pay_content: GooglePayContent? = GooglePayContent(),
        var new_reg: Int = 0,
        var from_type: String = "",
)
