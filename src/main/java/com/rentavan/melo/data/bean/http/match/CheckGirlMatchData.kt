/*
 * Holds the texts and two timeouts for a match check; Serializable, so the whole object can be
 * written out with Java serialization.
 */
package com.rentavan.melo.data.bean.http.match

import java.io.Serializable

data class CheckGirlMatchData(
    var befor_connecting_tips: String? = "",
    var button_text: String? = "",
    var connecting_text: String? = "",
    var price_text: String? = "",
    var timeout: Int = 0,
    var connecting_timeout:Int=0
) : Serializable
