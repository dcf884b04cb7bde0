package com.rentavan.melo.component.msg.newmsg.manager

/** A screen that shows the unread-message badge; MsgManagerHolder tells it each new count. */
interface RoomMsgCallback {
    fun onUnReadChange(state: UnReadNumState)
}
