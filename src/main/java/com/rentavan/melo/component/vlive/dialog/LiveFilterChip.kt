/*
 * Holds one filter chip: its filter type, an optional filter bean and whether it is selected.
 */
package com.rentavan.melo.component.vlive.dialog

import com.rentavan.melo.data.bean.http.hall.LiveFilterBean

data class LiveFilterChip(
    val type: LiveFilterPopupWindow.FilterType,
    val item: LiveFilterBean?,
    val selected: Boolean,
)
