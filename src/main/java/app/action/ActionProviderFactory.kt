package app.action

import com.rentavan.melo.component.vlive.ui.live.view.LiveStyle

/** The seat actions of a room by its kind (LiveStyle's type). */
object ActionProviderFactory {

    /** Party rooms (video or audio) have guest seats; other kinds offer no seat actions (null). */
    @JvmStatic
    fun create(roomType: Int): SeatActionProvider? = when (roomType) {
        LiveStyle.VIDEO.type, LiveStyle.AUDIO.type -> PartySeatActionProvider()
        else -> null
    }
}
