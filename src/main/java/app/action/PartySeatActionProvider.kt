package app.action

import app.room.RoomUserState
import app.seat.SeatActionItem
import app.seat.SeatActionItem.Type
import com.rentavan.melo.R
import com.rentavan.melo.component.vlive.LiveRoomManager
import util.CommonUtils

/**
 * A party room's seat actions, from the seat's state and the user's role: the host locks an empty
 * seat or unlocks a locked one; a guest takes an empty seat while on none, and leaves their own;
 * whoever sits on their own seat turns their mic off or on.
 */
class PartySeatActionProvider : SeatActionProvider {

    override fun hostActions(seat: RoomUserState): List<SeatActionItem> {
        val info = seat.userInfo ?: return emptyList()
        val pos = LiveRoomManager.getInstance().seatOf(info)
        return when {
            isSelf(info.uid) -> listOf(micAction(pos))
            info.islock > 0 -> listOf(item(Type.UNLOCK, pos, R.string.seat_action_unlock))
            info.uid.isNullOrEmpty() -> listOf(item(Type.LOCK, pos, R.string.seat_action_lock))
            else -> emptyList()
        }
    }

    override fun guestActions(seat: RoomUserState): List<SeatActionItem> {
        val info = seat.userInfo ?: return emptyList()
        val pos = LiveRoomManager.getInstance().seatOf(info)
        return when {
            isSelf(info.uid) -> listOf(item(Type.LEAVE, pos, R.string.seat_action_leave), micAction(pos))
            info.islock > 0 -> emptyList()
            info.uid.isNullOrEmpty() && !LiveRoomManager.getInstance().isOnSeat -> listOf(item(Type.TAKE, pos, R.string.seat_action_take))
            else -> emptyList()
        }
    }

    private fun isSelf(uid: String?) = uid != null && uid == LiveRoomManager.getInstance().selfUid

    private fun micAction(pos: Int) = if (LiveRoomManager.getInstance().isMicOn) {
        item(Type.MUTE, pos, R.string.seat_action_mute)
    } else {
        item(Type.UNMUTE, pos, R.string.seat_action_unmute)
    }

    private fun item(type: Type, pos: Int, title: Int) = SeatActionItem(type, pos, CommonUtils.getString(title))
}
