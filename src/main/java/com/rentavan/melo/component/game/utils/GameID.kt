package com.rentavan.melo.component.game.utils

/** The native games the app runs itself, with their ids among the games. */
enum class GameID(val id: Int) {
    LuckNum(4),
    LuckR(5),
    RACING(6),
    LuckR_Web(7),
    Animal(8),
    LuckNumNormal(9),
    LuckNumPro(10),
    LuckNumProMax(11)
}
