package com.rentavan.melo.data.bean.http.hall

/**
 * One value of a live-list filter (a region or a language): sid is what the list request sends,
 * name is what the chip shows. A blank sid gets no chip.
 */
data class LiveFilterBean(
    val sid: String = "",
    val name: String = "",
)
