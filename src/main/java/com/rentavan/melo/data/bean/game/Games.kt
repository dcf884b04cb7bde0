package com.rentavan.melo.data.bean.game

/**
 * A game of the server's game list: its icon and title, the scenes it shows in (with their order
 * and source) and the ways it opens (page and background).
 */
data class Games(
    var game_id: Int = 0,
    var img: String? = null,
    var title: String? = null,
    var is_valid: Int = 0,
    var group_limit: Int = 0,
    var scenes: List<GameScene> = emptyList(),
    var open_types: List<GameOpenType> = emptyList()
)

data class GameScene(
    var scene: Int = 0,
    var open_type: Int = 0,
    var sort: Int = 0,
    var from: String? = null
)

data class GameOpenType(
    var open_type: Int = 0,
    var bg_img: String? = null,
    var uri_param: String? = null,
    var uri_type: String? = null
)
