package com.rentavan.melo.component.msg.newmsg.manager

/** The user's unread messages, as the badge of the room's message button shows them. */
data class UnReadNumState(val unReadNum: Int)
