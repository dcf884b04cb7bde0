package com.common.other.gift

/** The kinds of gift animation a gift event asks for. */
enum class GiftAnimType {
    SVGA
}
