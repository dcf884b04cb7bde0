package app.seat

/** One action of a seat's panel: what it does, on which seat (its number), and the label shown. */
class SeatActionItem(val type: Type, val seat: Int, val title: String) {

    enum class Type { TAKE, LEAVE, LOCK, UNLOCK, MUTE, UNMUTE }
}
