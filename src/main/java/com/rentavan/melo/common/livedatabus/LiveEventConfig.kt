/*
 * Declares two configuration constants, Normal and PreferFirstObserver, with no further behaviour.
 */
package com.rentavan.melo.common.livedatabus

enum class LiveEventConfig {
    Normal,
    PreferFirstObserver
}
