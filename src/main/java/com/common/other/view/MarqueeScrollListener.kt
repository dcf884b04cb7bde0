package com.common.other.view

/** Told when a [TextOnMarqueeView] has shown its whole line: isScroll is true when the line had to scroll. */
interface MarqueeScrollListener {
    fun onMarqueeComplete(isScroll: Boolean)
}
