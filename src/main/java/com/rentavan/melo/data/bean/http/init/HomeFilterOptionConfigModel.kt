package com.rentavan.melo.data.bean.http.init

import java.io.Serializable

/** One option of a home filter group from the start data: its id, its label, and 1 while chosen. */
data class HomeFilterOptionConfigModel(
    val sid: String = "",
    val text: String? = "",
    var selected: Int = 0
) : Serializable
