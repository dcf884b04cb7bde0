package app.callback

import app.seat.SeatActionItem

/** What a seat's action panel (SeatActionDialog) reports. */
interface SeatActionListener {

    /** The panel's own button under the list (cancel): nothing is done to the seat. */
    fun onSeatAction()

    /** An action of the panel's list was picked. */
    fun onSeatAction(item: SeatActionItem)
}
