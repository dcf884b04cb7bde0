/*
 * Applies a gift-send reply. On result 1 it adds one to the Dynamic's gift count, sets its
 * interaction fields and refreshes its row, then posts an SVGA animation event on the bus channel
 * taken from DynamicActions. Result -5 opens login, and any other result shows the server message.
 */
package app.dynamic.action

import android.text.TextUtils
import com.rentavan.melo.common.gift.download.AppCfgDownloadManager
import com.rentavan.melo.data.bean.dynamic.Dynamic
import com.rentavan.melo.thirds.nim.bean.IMSendGiftNewResponse
import com.common.other.gift.GiftAnimType
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.mt.httpclient.R
import event.GiftAnimEvent
import launcher.LiveRoomLauncher
import util.CommonUtils
import bus.EventBusHolder

class GiftSendHandler(private val dynamic: Dynamic, private val dynamicActions: DynamicActions, private val position: Int, responseClass: Class<IMSendGiftNewResponse>): JSONHttpResponseHandler<IMSendGiftNewResponse>(responseClass) {
    override fun onFailure(throwable: Throwable) {
        CommonUtils.showToast(CommonUtils.getString(R.string.fail_to_net))
    }

    override fun onSuccess(response: HttpBaseResponse) {
        if (response.result == 1) {
            // The handler is built with IMSendGiftNewResponse as its response class, so this cast
            // matches the parsed body and lets data be read below.
            response as IMSendGiftNewResponse
            dynamic.giftnum = dynamic.giftnum + 1
            dynamic.setLast_interact_type(3)
            dynamic.setCurrent_interact_type(3)
            dynamic.setInteractAnimType(1)
            // A standalone holder is rebound directly; otherwise only the row at position is
            // notified. Nothing is refreshed when both are null.
            if (dynamicActions.adapter == null && dynamicActions.viewHolder != null) {
                dynamicActions.bindHolder(dynamicActions.viewHolder!!, dynamic)
            } else dynamicActions.adapter?.notifyItemChanged(position)

            response.data?.let { data ->
                val channel = DynamicActions.getGiftChannel(dynamicActions)
                // An empty channel skips the animation. The SVGA url is stored for the gift id
                // before the event carrying that id is posted.
                if (!TextUtils.isEmpty(channel)) {
                    AppCfgDownloadManager.putGiftUrl(data.giftID, data.getSvga_url_v2())
                    val svgaAnimEvent = GiftAnimEvent(GiftAnimType.SVGA, data.giftID)
                    EventBusHolder.getBus().get(channel, GiftAnimEvent::class.java).post(svgaAnimEvent)
                }
            }
        } else if (response.result == -5) {
            LiveRoomLauncher.openLogin()
        } else {
            CommonUtils.showToast(response.msg)
        }
    }
}
