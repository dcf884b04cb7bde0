package com.rentavan.melo.data.bean.game

/** How one game shows in one scene: icon, title, background, where a tap leads, its order and source. */
data class GameViewStatus(
    val game_id: Int,
    val img: String?,
    val title: String?,
    val game_bg: String?,
    val uri_param: String?,
    val uri_type: String?,
    val local_current_sort: Int,
    val group_limit: Int,
    val from: String?
)
