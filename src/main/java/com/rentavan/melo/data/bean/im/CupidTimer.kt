package com.rentavan.melo.data.bean.im

/** When a cupid match's chat window closes: end_time in seconds since the epoch. */
class CupidTimer {
    var end_time: Long = 0
}
