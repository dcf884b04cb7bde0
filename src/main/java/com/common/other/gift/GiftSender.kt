package com.common.other.gift

import api.ApiUrls
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.rentavan.melo.R
import com.rentavan.melo.component.common.AppConfigManager
import com.rentavan.melo.component.vlive.LiveRoomManager
import com.rentavan.melo.component.vlive.helper.ObserverHub
import com.rentavan.melo.data.bean.Gift
import com.rentavan.melo.data.bean.http.CoinResponse
import com.zenroro.club.sv.common.net.HttpClient
import launcher.LiveRoomLauncher
import util.CommonUtils

/**
 * Sends a gift from the room's gift panel to the picked seat users. A shop gift that costs more
 * than the coins shown is not sent: the recharge offer opens instead. The server answers the coins
 * left, which become the user's balance, and the marquees the send set off, which the room's listeners hear.
 */
class GiftSender private constructor() {

    companion object {
        /** The room's gift sending (tuid: the receivers' uids joined by ",", chatRoomid, giftId, giftNum, from "bag"). */
        const val ROOM_SEND_GIFT = "/live/chat/send_gift"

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
        val params = CommonUtils.createParams()
        params["tuid"] = uids.joinToString(",")
        params["chatRoomid"] = LiveRoomManager.getInstance().roomId ?: ""
        params["giftId"] = gift.giftId.toString()
        params["giftNum"] = giftNum.toString()
        if (fromBag) {
            params["from"] = "bag"
        }
        HttpClient.post(ApiUrls.getUrl(ROOM_SEND_GIFT), RequestParams(params), object : JSONHttpResponseHandler<Any?>(CoinResponse::class.java) {
            override fun onSuccess(response: HttpBaseResponse) {
                when (response.result) {
                    1 -> (response as CoinResponse).data?.let {
                        AppConfigManager.getInstance().updateCoin(it.coin, -1)
                        it.marqueeMsgList?.forEach { marquee -> ObserverHub.getInstance().dispatchMarquee(marquee) }
                    }
                    -5 -> LiveRoomLauncher.showRechargeDialog()
                    else -> CommonUtils.toast(response.msg)
                }
            }
        })
    }
}
