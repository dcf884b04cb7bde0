package com.rentavan.melo.component.game.utils

/** The native games the app runs itself, with their ids among the games. */
enum class GameID(val id: Int) {
    LuckNum(4),
    LuckR(5)
}
