package app.dialog

/** What hears the leave-room menu (LiveLeaveRoomMenuDialog): keep the room in a floating window, or leave it. */
interface MenuListener {
    fun onFloatClick()

    fun onCloseClick()
}
