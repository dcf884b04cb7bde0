package com.rentavan.melo.data.bean.game

/** The scene a game is opened from. */
enum class GameStyle(val type: Int) {
    IM(1),
    AUDIO(2),
    VIDEO(3),
    VIDEO_LIVE(4),
    GAME_CENTER(5)
}
