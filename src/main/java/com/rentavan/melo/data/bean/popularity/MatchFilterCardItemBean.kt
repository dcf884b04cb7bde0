package com.rentavan.melo.data.bean.popularity

/** One match filter card: the income type it matches with, how it shows and what it costs. */
class MatchFilterCardItemBean {
    var income_type: Int? = null
    var name: String? = null
    var icon: String? = null
    var subtitle: String? = null
    var price: Int? = null
    var original_price: Int? = null
    var corner_mark: String? = null
    var background_color: String? = null
    /** Picked in the dialog (kept on the client only). */
    var isSel: Boolean = false
}
