/*
 * Holds match check display values; string fields start empty rather than null.
 */
package com.rentavan.melo.data.bean.http.match

import java.io.Serializable

data class CheckMatchData(
    var appface: String? = "",
    var bg_cover: String? = "",
    var price_text: String? = "",
    var is_free: Int = 0,
    var show_pay:Int?=0,
    var timeout:Long=0,
    var show_type: Int = 0
) : Serializable
