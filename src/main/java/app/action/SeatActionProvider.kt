package app.action

import app.room.RoomUserState
import app.seat.SeatActionItem

/** The actions a seat offers, by the user's role in the room. */
interface SeatActionProvider {

    /** What the room's host may do with the seat. */
    fun hostActions(seat: RoomUserState): List<SeatActionItem>

    /** What a guest (anyone but the host) may do with the seat. */
    fun guestActions(seat: RoomUserState): List<SeatActionItem>
}
