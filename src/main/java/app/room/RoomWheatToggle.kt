/*
 * Sends a request to flip the current room's free-on-wheat flag. On a successful result, it writes
 * the new value into the cached room info.
 */
package app.room

import api.ApiUrls
import com.rentavan.melo.component.vlive.LiveRoomManager
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.zenroro.club.sv.common.net.HttpClient
import util.CommonUtils

object RoomWheatToggle {

    /**
     * 切换自由上麦模式
     * 1 - 是 0 - 否
     */
    @JvmStatic
    fun toggleFreeOnWheat() {
        val params = CommonUtils.newParamsMap()
        val roomInfo = LiveRoomManager.getInstance().getRoomInfo()
        val currentFreeOnWheat = roomInfo.is_free_on_wheat
        params.put("roomid", LiveRoomManager.getInstance().getRoomId())
        // Any value other than 0 counts as on, so the target is 1 only when the current value is
        // 0; for example, 1 or 2 both give 0.
        val targetFreeOnWheat = if (currentFreeOnWheat == 0) 1 else 0
        params.put("operate", targetFreeOnWheat.toString())
        HttpClient.request(
            ApiUrls.getUrl("/party/admin/free_on_wheat"),
            RequestParams(params),
            object : JSONHttpResponseHandler<Any?>(HttpBaseResponse::class.java) {
                override fun onSuccess(response: HttpBaseResponse) {
                    // Local state changes only when result is 1. The target was fixed before the
                    // request, so it overwrites whatever value is cached by then.
                    if (response.result == 1) {
                        val info = LiveRoomManager.getInstance().getRoomInfo()
                        // Room info is read again at callback time and may be null.
                        info?.is_free_on_wheat = targetFreeOnWheat
                    }
                }
            }
        )
    }
}
