package com.common.other.gift

import com.rentavan.melo.R
import com.rentavan.melo.component.common.ActivityStack
import com.rentavan.melo.component.vlive.LiveRoomManager
import com.rentavan.melo.component.vlive.ui.live.LiveOnActivity
import com.rentavan.melo.data.bean.Gift
import launcher.LiveRoomLauncher
import util.CommonUtils

/**
 * Sends a gift from the room's gift panel to the picked seat users. A shop gift that costs more
 * than the coins shown is not sent: the recharge offer opens instead. Otherwise the room's presenter
 * sends it (LiveRoomPresenter.showGiftAnimation).
 */
class GiftSender private constructor() {

    companion object {
        private val instance = GiftSender()

        @JvmStatic
        fun getInstance(): GiftSender = instance
    }

    /** A bag gift not yet usable: the user is told so. */
    fun onLockedGift(gift: Gift) {
        CommonUtils.showToast(R.string.gift_locked_tips)
    }

    fun sendGift(roomInfo: LiveRoomManager.RoomInfo?, uids: List<String>, gift: Gift, giftNum: Int, fromBag: Boolean, coin: Long) {
        if (!fromBag && gift.coin.toLong() * giftNum * uids.size > coin) {
            LiveRoomLauncher.showRechargeDialog()
            return
        }
        // The room's send (its answer shown in the room, the new balance in the panel) is the room presenter's.
        val room = ActivityStack.getCurrentActivityRef() as? LiveOnActivity ?: return
        room.menuView.showGiftAnimation(LiveRoomManager.getInstance().chatRoomId, uids.joinToString(","), gift, giftNum, fromBag)
    }
}
