package com.rentavan.melo.component.msg.newmsg

/** Clearing old conversations of a messages list. */
interface IMsgClear {
    /** Which list's conversations are cleared. */
    enum class MsgType {
        MESSAGE,
        FRIENDS
    }
}
