/*
 * Maps each RTC provider to an integer code, with 0 for unknown.
 */
package com.rentavan.melo.thirds.rtc

enum class RtcType(val type: Int) {
    Unknown(0),
    Agora(1),
    Zego(2);
}
