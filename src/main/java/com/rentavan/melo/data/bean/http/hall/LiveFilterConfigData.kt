package com.rentavan.melo.data.bean.http.hall

/**
 * The filter choices the live list answer carries (filter_data): the regions and the languages.
 * Compared by value, so an answer with the same choices doesn't rebuild the chips.
 */
data class LiveFilterConfigData(
    val regions: List<LiveFilterBean> = emptyList(),
    val languages: List<LiveFilterBean> = emptyList(),
)
